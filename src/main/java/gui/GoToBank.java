/*
 * Offers diamonds when the player lacks them, and holds a lazily built singleton window shaped
 * like Exchange. open branches on GameActivity.isUiOpen2 and on network availability, either
 * showing a toast and calling payIndex or opening Vip with a shortage toast. The window's ok
 * button closes every window, calls payIndex(4, 0, false), records a click event and hides itself,
 * while close only hides.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sparklingsociety.ciabasis.R;

import engine.GameActivity;

import gui.component.Button;

import managers.WindowManager;

public class GoToBank extends Window {

	private static GoToBank instance = null;

	private TextView title;
	private ImageView image;
	private Button ok;
	private View close;
	private long diamondsNeeded;

	/**
	 * Online, the toast mentions 600 diamonds and payIndex gets 4 as its first argument; offline,
	 * it mentions 230 and gets 3. Both calls pass 2 as the second argument.
	 */
	public static void open(long diamondsNeeded) {
		if (!GameActivity.isUiOpen2) {
			if (GameActivity.isNetAvailable(GameActivity.instance)) {
				Toast.makeText( 
					GameActivity.instance, 
					"钻石礼包：立刻获得600钻石，双倍返利！", 
					10*1000).show();  
					GameActivity.payIndex(4, 2, false);
			} else {
				Toast.makeText( 
					GameActivity.instance, 
					"钻石礼包：立刻获得230钻石，双倍返利！",
					10*1000).show(); 
					GameActivity.payIndex(3, 2, false);
			}
		} else {
			Vip.open(4, 2);
			Toast.makeText( 
				GameActivity.instance, 
				"钻石不足！", 
				10*1000).show(); 
		}
	}

	public static void close() {
		if (instance != null) {
			instance.hide();
		}
	}

	/**
	 * Clearing instance lets checkInstance build a fresh window on next use.
	 */
	@Override
	public void hide() {
		super.hide();

		instance = null;
	}

	// Singleton initialization
	public static void checkInstance() {
		if (instance == null) {
			instance = new GoToBank();
			instance.inflate();

		}
	}

	public static boolean isOpen() {
		return instance != null && WindowManager.isVisible(GoToBank.class.getName());
	}

	private GoToBank() {
		super(R.layout.go_to_bank, true);
	}

	@Override
	public void getElements() {
		View w = getView();

		image = (ImageView) w.findViewById(R.id.image);
		title = (TextView) w.findViewById(R.id.title);

		ok = (Button) w.findViewById(R.id.button_bank);
		close = w.findViewById(R.id.close);
	}

	@Override
	public void addListeners() {
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasFocus()) {
					// All windows close before payIndex is called; the hide that follows still
					// clears this singleton.
					WindowManager.closeAll();
					GameActivity.payIndex(4, 0, false);
					//Track EVENT
					GameActivity.trackClickEvent("Go to market button");
					GoToBank.this.hide();
				}
			}

		});

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasFocus()) {
					GoToBank.this.hide();
				}
			}

		});
	}

}
