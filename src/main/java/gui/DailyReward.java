/*
 * Gives the daily cash reward the first time check runs on each calendar day, remembering the day
 * as text in a stored property.
 */
package gui;

import common.F;

import engine.GameActivity;

import game.GameState;

/**
 * The cash given on the first check of each calendar day.
 */
public class DailyReward {

	public static final long CASH = 1000;

	public static boolean check() {
		// Dividing by 1000000 drops the HHmmss digits and leaves yyyyMMdd.
		String today = "" + F.getYYYYMMDDHHSS() / 1000000;
		if (today.equals(GameActivity.dcm.getGameStateProperty("dailyReward"))) return false;
		// The day is stored before the cash is added, so a second check on the same day returns
		// false.
		GameActivity.dcm.setGameStateProperty("dailyReward", today);
		GameState.addCash(CASH, false);
		ErrorMessage.show("每日奖励：" + CASH + "现金！");
		return true;
	}
}
