/*
 * Launches the game once and prints, instead of asserting, what a player would see. It prints each
 * progress value the loading bar passed through and the play view's texts, then, after start, the
 * HUD values, the texts in the window layer and the guide. It polls through Play's static helpers
 * but does its own launch and teardown, without the rule.
 */
package engine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sparklingsociety.ciabasis.R;

import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sdk.GameServer;

/**
 * The start: plays Android's part, with Robolectric as the host. It launches the game, shows
 * the loading, taps start game, lets the game run and prints what the screen shows.
 * Run: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		GameServer.start(8787);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		final GameActivity activity = controller.get();
		// A sorted set keeps each distinct progress value once, in rising order.
		final TreeSet<Integer> progress = new TreeSet<Integer>();
		Play.until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// The bar is sampled on every poll, about every 20 ms, so a value that lasts less
				// than that can be missed.
				progress.add(GameActivity.progressbar.getProgress());
				return activity.findViewById(R.id.play).getVisibility() == View.VISIBLE;
			}
		});
		System.out.println("Loading bar showed " + progress + " of " + LoadingScreenProgress.MAX_PROGRESS
				+ ", counter " + ((TextView) activity.findViewById(R.id.progresscounter)).getText());
		System.out.println("Play view shows: " + texts(activity.findViewById(R.id.play)));
		activity.findViewById(R.id.logingtwo).performClick();
		// Five seconds gives the opening popups and the guide time to appear before the screen is
		// read.
		Play.run(5000);
		System.out.println("HUD: " + ((TextView) activity.findViewById(R.id.hud_cash)).getText() + " | "
				+ ((TextView) activity.findViewById(R.id.hud_diamonds)).getText() + " | "
				+ ((TextView) activity.findViewById(R.id.hud_level)).getText());
		System.out.println("Windows: " + texts(activity.findViewById(R.id.windows)));
		View guide = activity.findViewById(R.id.guide);
		System.out.println("Guide: " + (guide.getVisibility() == View.VISIBLE ? texts(guide) : "closed"));
		controller.pause().stop().destroy();
	}

	private static String texts(View view) {
		// Buttons are TextViews too, so their labels are caught here; each text is bracketed and
		// followed by a space.
		if (view instanceof TextView) return "[" + ((TextView) view).getText() + "] ";
		String texts = "";
		// Other views add nothing themselves; a group joins its children's texts depth first, in
		// child order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return texts;
	}
}
