/*
 * A grid unit with an id and tile coordinates, which forceBuild() turns into a screen position and
 * a z-index. Demolition is a timer started by startDemolish() and polled by update(), which
 * removes the unit from the game state and from the world once DEMOLISH_SECONDS have passed. The
 * demolition mark is a separate flag.
 */
package objects;

import common.Timer;

import engine.Tile;

import game.Game;
import game.GameState;

/**
 * A unit built on a tile of the grid.
 */
public class StaticUnit extends GridObject {

	public static final int DEMOLISH_SECONDS = 3;

	private final int id;
	private int coordX, coordY;
	private boolean markedForDemolishing = false;
	private Timer demolishing;

	public StaticUnit(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getCoordX() {
		return coordX;
	}

	public int getCoordY() {
		return coordY;
	}

	public void setCoordinates(int x, int y) {
		coordX = x;
		coordY = y;
	}

	/**
	 * Builds it at once: it stands on its tile, with no image until one is picked.
	 */
	public void forceBuild() {
		Tile tile = Game.grid.getTile(coordX, coordY);
		// setCoordinates() must run first, because the tile is looked up from coordX and coordY.
		setLocation(tile.getLeftCorner().x, tile.getTopCorner().y);
		// The unit counts as 1 by 1, so at 4,5 the z-index is 4+1+5+1 = 11.
		setZindex(getZindex(coordX, coordY, 1, 1));
	}

	public boolean isMarkedForDemolishing() {
		return markedForDemolishing;
	}

	public void markForDemolishing() {
		markedForDemolishing = true;
	}

	/**
	 * Leaves the game state and the world.
	 */
	public void demolish() {
		GameState.removeUnit(this);
		remove();
	}

	/**
	 * Starts a demolition, which update() ends after DEMOLISH_SECONDS.
	 */
	public void startDemolish() {
		demolishing = new Timer();
		demolishing.start();
	}

	public void update() {
		// Nothing happens until startDemolish() has run; after that, the first update() at 3
		// seconds or later demolishes the unit.
		if (demolishing != null && demolishing.getProgressSeconds() >= DEMOLISH_SECONDS) demolish();
	}
}
