/*
 * Places a tile on screen from its grid coordinates alone, as an isometric diamond twice as wide
 * as it is tall.
 */
package engine;

import android.graphics.Point;

/**
 * A tile of the isometric grid: a 2:1 diamond, placed in screen pixels.
 */
public class Tile {

	public static final int WIDTH = 64;
	public static final int HEIGHT = 32;

	private final int coordX, coordY;

	public Tile(int coordX, int coordY) {
		this.coordX = coordX;
		this.coordY = coordY;
	}

	public Point getTopCorner() {
		// x is shifted by Grid.SIZE so no tile lands left of 0. (0,0) has its top corner at (1920,
		// 0), (1,0) at (1952, 16), and (0,59) at (32, 944).
		return new Point((coordX - coordY + Grid.SIZE) * WIDTH / 2, (coordX + coordY) * HEIGHT / 2);
	}

	public Point getLeftCorner() {
		Point top = getTopCorner();
		// Half a tile left of the top corner and half a tile down.
		return new Point(top.x - WIDTH / 2, top.y + HEIGHT / 2);
	}

	public int getCoordX() {
		return coordX;
	}

	public int getCoordY() {
		return coordY;
	}
}
