/*
 * Queues rewards and, on each check() call, shows the oldest as a message and credits its cash and
 * diamonds, but only while no window is visible. The method that takes a list is shared with the
 * medal queue, so both queues drain the same way.
 */
package gui;

import game.GameState;

import java.util.ArrayList;

import managers.WindowManager;

/**
 * A reward waiting to be told: its cash and diamonds are credited when it shows. Rewards queued
 * here tell of diamonds already credited.
 */
public class Reward {

	private static final ArrayList<Reward> list = new ArrayList<Reward>();

	private final long cash, diamonds;
	private final String text;

	public Reward(long cash, long diamonds, String text) {
		this.cash = cash;
		this.diamonds = diamonds;
		this.text = text;
	}

	public static void add(Reward reward) {
		list.add(reward);
	}

	public static boolean check() {
		return check(list);
	}

	/**
	 * Shows the oldest reward of the queue while no window is visible, and credits it.
	 */
	static boolean check(ArrayList<Reward> queue) {
		// Returning false when the queue is empty or a window is open lets callers poll on every
		// pass without stacking popups.
		if (queue.size() == 0 || WindowManager.isAnyWindowVisible()) return false;
		Reward reward = queue.remove(0);
		GameState.addCash(reward.cash, false);
		GameState.addDiamonds(reward.diamonds);
		ErrorMessage.show(reward.text);
		return true;
	}
}
