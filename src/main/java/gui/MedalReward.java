/*
 * Keeps its own queue of rewards, which check() shows and credits one at a time through
 * Reward.check.
 */
package gui;

import java.util.ArrayList;

/**
 * The cash of medals earned, queued by DestinationForPassengers.checkMedals().
 */
public class MedalReward {

	private static final ArrayList<Reward> list = new ArrayList<Reward>();

	public static void add(Reward reward) {
		list.add(reward);
	}

	public static boolean check() {
		return Reward.check(list);
	}
}
