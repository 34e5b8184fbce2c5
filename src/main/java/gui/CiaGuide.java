/*
 * Shows and hides the guide panel from any thread. A volatile flag records the request at once,
 * and the view changes are posted to the UI thread.
 */
package gui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sparklingsociety.ciabasis.R;

import engine.GameActivity;

import game.Game;

/**
 * The guide panel over the game. It takes no focus from windows, and closes when tapped.
 */
public class CiaGuide {

	private static volatile boolean shown = false;

	/**
	 * Callable from any thread: the panel changes on the UI thread.
	 */
	public static void show(final Game.Character character, final int icon, final String text) {
		// Set before posting, so isShown is already true to the caller before the panel actually
		// appears.
		shown = true;
		GameActivity.executeOnUiThread(new Runnable() {
			public void run() {
				Activity activity = GameActivity.instance;
				((ImageView) activity.findViewById(R.id.guide_character)).setImageResource(character.portrait);
				((ImageView) activity.findViewById(R.id.guide_icon)).setImageResource(icon);
				((TextView) activity.findViewById(R.id.guide_text)).setText(text);
				View guide = activity.findViewById(R.id.guide);
				// Set again on each show, replacing the previous listener, so one tap always
				// closes the panel.
				guide.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						close();
					}
				});
				guide.setVisibility(View.VISIBLE);
			}
		});
	}

	public static void close() {
		// Cleared at once, so isShown is false before the panel is actually hidden.
		shown = false;
		GameActivity.executeOnUiThread(new Runnable() {
			public void run() {
				GameActivity.instance.findViewById(R.id.guide).setVisibility(View.GONE);
			}
		});
	}

	public static boolean isShown() {
		return shown;
	}
}
