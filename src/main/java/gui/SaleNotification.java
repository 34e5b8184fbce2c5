/*
 * Asks the HUD to refresh itself whenever recheck() is called.
 */
package gui;

import game.Game;

/**
 * The HUD's sale badge, shown while the mall's once-only item is unsold.
 */
public class SaleNotification {

	public static void recheck() {
		Game.hud.update();
	}
}
