/*
 * Drives the HUD over the world. The constructor finds its views, wires the shop and destinations
 * buttons, and restores the speed-up countdown from stored properties. update() then reposts the
 * current cash, diamonds, level and sale badge to the UI thread whenever the state changes.
 */
package gui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sparklingsociety.ciabasis.R;

import common.F;

import engine.GameActivity;

import game.GameState;

import managers.ApiManager;

/**
 * The HUD over the world: cash, diamonds, level, the shop and destinations buttons and the sale
 * badge.
 */
public class HUD {

	/**
	 * Seconds left of the one-key speed-up countdown, -1 when none runs.
	 */
	public static int onekeyCountTime = -1;

	private final TextView cash, diamonds, level;
	private final View sale;

	/**
	 * Restores the countdown from the one stored, less the seconds since it was stored.
	 */
	public HUD() {
		Activity activity = GameActivity.instance;
		cash = (TextView) activity.findViewById(R.id.hud_cash);
		diamonds = (TextView) activity.findViewById(R.id.hud_diamonds);
		level = (TextView) activity.findViewById(R.id.hud_level);
		sale = activity.findViewById(R.id.hud_sale);
		// The shop button opens Mall and the destinations button opens Dialog.
		activity.findViewById(R.id.hud_shop).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Mall.open();
			}
		});
		activity.findViewById(R.id.hud_destinations).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dialog.open();
			}
		});
		int counttime = F.toInt(GameActivity.dcm.getGameStateProperty("counttime"), -1);
		long lastExit = F.toLong(GameActivity.dcm.getGameStateProperty("datetimeOfLastExit"), 0);
		// Restored only when both a positive countdown and an exit time are stored. Otherwise the
		// static value is left as it was.
		if (counttime > 0 && lastExit > 0) {
			// Example: a stored 600 with the exit 120 seconds ago gives 480. An exit 700 seconds
			// ago gives -100, which is clamped to -1, meaning no countdown.
			onekeyCountTime = (int) Math.max(-1, counttime - F.getSecondsDiff(lastExit, F.getYYYYMMDDHHSS()));
		}
		update();
	}

	/**
	 * Shows the current values; callable from any thread.
	 */
	public void update() {
		// Posted because these views may be changed only on the UI thread. The values are read
		// when the post runs, not when update() is called.
		GameActivity.executeOnUiThread(new Runnable() {
			public void run() {
				cash.setText("现金 " + F.numberFormat(GameState.getAmountCash(), false));
				diamonds.setText("钻石 " + F.numberFormat(GameState.getAmountDiamonds(), false));
				level.setText("等级 " + GameState.getLevel());
				// The badge hides once the once-only purchase (payIndex index 1) is stored.
				sale.setVisibility(GameState.isOnlyOneBuy() ? View.GONE : View.VISIBLE);
			}
		});
	}

	public static void startHttp(int type) {
		ApiManager.sendGameInfo(type);
	}
}
