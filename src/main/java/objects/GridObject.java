/*
 * Orders drawing by x + width + y + height, so a 1 by 1 unit at 2,3 gets 7.
 */
package objects;

/**
 * Something that stands on the grid.
 */
public class GridObject extends SpriteHolder {

	/**
	 * Farther back on the isometric grid, smaller x and y, draws first.
	 */
	public static int getZindex(int x, int y, int width, int height) {
		return x + width + y + height;
	}
}
