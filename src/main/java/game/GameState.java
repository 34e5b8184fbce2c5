/*
 * Holds the player's state. The currency getters parse the stored text each time, with defaults of
 * 0 cash, 0 diamonds and level 1. The adders read, add and write back under the class lock. The
 * unit list is kept in memory and is shared as a live reference.
 */
package game;

import common.F;

import data.DataCollection;

import engine.GameActivity;

import java.util.ArrayList;

import managers.DataManager;

import objects.DestinationForPassengers;
import objects.StaticUnit;

/**
 * The player's state. Cash, diamonds, level and the once-only purchase live in the game state
 * properties, so they persist and work with no running game; the units live in memory.
 */
public class GameState {

	/**
	 * A demolished unit leaves a null in its place, so indexes held during a loop stay valid.
	 */
	private static final ArrayList<StaticUnit> units = new ArrayList<StaticUnit>();

	public static long getAmountCash() {
		// A missing or unparsable value reads as 0.
		return F.toLong(GameActivity.dcm.getGameStateProperty("cash"), 0);
	}

	public static long getAmountDiamonds() {
		return F.toLong(GameActivity.dcm.getGameStateProperty("diamonds"), 0);
	}

	public static int getLevel() {
		// A new player with no stored level counts as level 1.
		return F.toInt(GameActivity.dcm.getGameStateProperty("level"), 1);
	}

	public static boolean isOnlyOneBuy() {
		return F.toInt(GameActivity.dcm.getGameStateProperty("onlyOneBuy"), 0) == 1;
	}

	/**
	 * Every caller passes false for the flag.
	 */
	public static synchronized void addCash(long amount, boolean flag) {
		// Synchronized, so two threads adding at once do not lose either amount. With 500 cash,
		// addCash(-200) stores 300.
		GameActivity.dcm.setGameStateProperty("cash", getAmountCash() + amount);
	}

	public static synchronized void addDiamonds(long amount) {
		GameActivity.dcm.setGameStateProperty("diamonds", getAmountDiamonds() + amount);
	}

	public static void substractDiamonds(long amount) {
		// Routed through addDiamonds, so it shares the same lock.
		addDiamonds(-amount);
	}

	public static void addUnit(StaticUnit unit) {
		units.add(unit);
	}

	public static void removeUnit(StaticUnit unit) {
		int index = units.indexOf(unit);
		// An unknown unit is ignored.
		if (index >= 0) units.set(index, null);
	}

	public static ArrayList<StaticUnit> getUnits() {
		// The live list, nulls included, so callers must skip null entries.
		return units;
	}

	/**
	 * The units of the given class or of a subclass.
	 */
	public static int countFacilities(Class<?> type) {
		int count = 0;
		for (StaticUnit unit : units) {
			// isInstance is false for null, so demolished slots are never counted.
			if (type.isInstance(unit)) count++;
		}
		return count;
	}

	public static void updateAllUnits() {
		updateAllUnits(false);
	}

	/**
	 * Indexed, as units may be added from the UI thread meanwhile. Every unit is updated,
	 * whatever the flag.
	 */
	public static void updateAllUnits(boolean flag) {
		// size() is read again on each pass, so a unit added during the loop is updated too.
		for (int i = 0; i < units.size(); i++) {
			StaticUnit unit = units.get(i);
			if (unit != null) unit.update();
		}
	}

	/**
	 * There is a plane and every one is ready within the given minutes from now.
	 */
	public static boolean allAirplanesAreReady(int minutes) {
		ArrayList<DataCollection.Record> planes = DataManager.planes.getAllRecords();
		long now = F.getYYYYMMDDHHSS();
		for (DataCollection.Record plane : planes) {
			// For minutes 5 the limit is 300 seconds. A plane ready in 10 minutes gives 600 and
			// fails the check. A plane whose ready time has passed gives a negative gap, and a
			// missing ready time falls back to now and gives 0; both count as ready.
			if (F.getSecondsDiff(now, F.toLong(plane.get("ready"), now)) > minutes * 60) return false;
		}
		// No planes at all gives false.
		return planes.size() > 0;
	}

	/**
	 * There is a passengers destination and every one's profit is collectable within the given
	 * minutes from now.
	 */
	public static boolean allProfitIsCollectable(int minutes) {
		long now = F.getYYYYMMDDHHSS();
		boolean any = false;
		for (StaticUnit unit : units) {
			if (unit instanceof DestinationForPassengers) {
				any = true;
				// profitCollectable is compared as a yyyyMMddHHmmss time, the same way planes are.
				if (F.getSecondsDiff(now, ((DestinationForPassengers) unit).profitCollectable) > minutes * 60) return false;
			}
		}
		return any;
	}
}
