/*
 * Holds building rewards in a static list until Reward.check goes through them.
 */
package gui;

import java.util.ArrayList;

/**
 * The rewards of buildings, queued by the builder.
 */
public class BuildingReward {

	private static final ArrayList<Reward> list = new ArrayList<Reward>();

	public static void add(Reward reward) {
		list.add(reward);
	}

	public static boolean check() {
		// Passes this list itself to Reward.check.
		return Reward.check(list);
	}
}
