/*
 * Every moving unit adds itself to a static list when it is built, and getAllObjects() returns
 * that live list itself.
 */
package objects;

import java.util.ArrayList;

/**
 * A unit that moves through the world. Every one is listed.
 */
public class MovingUnit extends SpriteHolder {

	private static final ArrayList<MovingUnit> objects = new ArrayList<MovingUnit>();

	public MovingUnit() {
		objects.add(this);
	}

	public static ArrayList<MovingUnit> getAllObjects() {
		return objects;
	}
}
