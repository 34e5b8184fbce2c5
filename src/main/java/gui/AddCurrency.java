/*
 * Credits currency bought from outside the game and queues a message about it.
 */
package gui;

import game.GameState;

/**
 * Credits currency that came from outside the game.
 */
public class AddCurrency {

	/**
	 * Credits the diamonds now, and queues a reward that tells of them.
	 */
	public static void diamondsPurchased(int diamonds) {
		// Credited before the reward is queued, so a HUD update made meanwhile already shows it.
		GameState.addDiamonds(diamonds);
		Reward.add(new Reward(0, 0, "您获得了" + diamonds + "钻石！"));
	}
}
