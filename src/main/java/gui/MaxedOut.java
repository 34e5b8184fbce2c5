/*
 * Tells the player once when they reach the top level, using two flags that last only while the
 * process runs.
 */
package gui;

import definitions.LevelDefinition;

import game.GameState;

/**
 * Tells the player, once, that the top level is reached.
 */
public class MaxedOut {

	private static boolean reached = false;
	private static boolean told = false;

	public static void recheck() {
		// reached never goes back to false. With 20 levels, a player at level 20 or above sets it.
		if (GameState.getLevel() >= LevelDefinition.count()) reached = true;
	}

	public static boolean check() {
		// Returns true only on the first check after the top level is reached.
		if (!reached || told) return false;
		told = true;
		ErrorMessage.show("恭喜！您已达到最高等级，更多等级敬请期待！");
		return true;
	}
}
