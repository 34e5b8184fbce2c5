/*
 * Picks a track's image from which of its four neighbouring tiles hold a track, scanning every
 * unit in the game state for each neighbour.
 */
package objects;

import drawables.Image;

import game.GameState;

/**
 * A unit that joins its neighbours, such as a road.
 */
public class Track extends StaticUnit {

	public Track(int id) {
		super(id);
	}

	/**
	 * Picks the image from the neighbouring tracks: along x, along y, both or none. Without force,
	 * an image already picked stays.
	 */
	public void checkImage(boolean force) {
		if (!force && sprite != null) return;
		// Only the axis matters, not the side. A track to the west alone gives road_x.png, tracks
		// north and east give road_xy.png, and no neighbour gives road_.png.
		String along = (hasTrackAt(getCoordX() - 1, getCoordY()) || hasTrackAt(getCoordX() + 1, getCoordY()) ? "x" : "")
				+ (hasTrackAt(getCoordX(), getCoordY() - 1) || hasTrackAt(getCoordX(), getCoordY() + 1) ? "y" : "");
		setSprite(Image.fromCache("images/road_" + along + ".png"));
	}

	private static boolean hasTrackAt(int x, int y) {
		for (StaticUnit unit : GameState.getUnits()) {
			if (unit instanceof Track && unit.getCoordX() == x && unit.getCoordY() == y) return true;
		}
		return false;
	}
}
