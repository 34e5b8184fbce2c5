/*
 * A static unit that counts medals earned and paid, and records when its profit can be collected.
 * checkMedals() scans every unit and queues one MEDAL_CASH reward on the medal queue for each
 * unpaid medal.
 */
package objects;

import game.GameState;

import gui.MedalReward;
import gui.Reward;

/**
 * A destination that passengers travel to. It earns medals, each paid once in cash.
 */
public class DestinationForPassengers extends StaticUnit {

	public static final long MEDAL_CASH = 1000;

	public int medalsEarned = 0;
	public int medalsPaid = 0;
	/**
	 * When its profit is collectable, yyyyMMddHHmmss.
	 */
	public long profitCollectable = 0;

	public DestinationForPassengers(int id) {
		super(id);
	}

	/**
	 * Queues a reward for each medal not yet paid.
	 */
	public static void checkMedals() {
		for (StaticUnit unit : GameState.getUnits()) {
			if (unit instanceof DestinationForPassengers) {
				DestinationForPassengers destination = (DestinationForPassengers) unit;
				// medalsPaid advances as each reward is queued: with 3 earned and 1 paid, two
				// rewards are queued and paid becomes 3, so a later call adds none.
				for (; destination.medalsPaid < destination.medalsEarned; destination.medalsPaid++) {
					MedalReward.add(new Reward(MEDAL_CASH, 0, "恭喜获得奖牌！奖励" + MEDAL_CASH + "现金。"));
				}
			}
		}
	}
}
