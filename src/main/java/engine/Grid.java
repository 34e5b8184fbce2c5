/*
 * Builds the fixed square grid of tiles, SIZE by SIZE, once at construction.
 */
package engine;

/**
 * The square grid of the world's tiles.
 */
public class Grid {

	public static final int SIZE = 60;

	private final Tile[][] tiles = new Tile[SIZE][SIZE];

	public Grid() {
		for (int x = 0; x < SIZE; x++) {
			for (int y = 0; y < SIZE; y++) {
				tiles[x][y] = new Tile(x, y);
			}
		}
	}

	public Tile getTile(int x, int y) {
		// x and y must be within 0..SIZE-1, or the array access throws.
		return tiles[x][y];
	}
}
