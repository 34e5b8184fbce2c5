/*
 * Every instance joins the shared all list when it is constructed, even before it has a sprite,
 * and leaves that list through remove(). The sprite, position and z-index are plain fields that
 * the setters overwrite.
 */
package objects;

import drawables.Sprite;

import java.util.ArrayList;

/**
 * Something the world view draws: a sprite at a location, in z-index order.
 */
public class SpriteHolder {

	/**
	 * Every holder in the world; lock it to read or change it.
	 */
	public static final ArrayList<SpriteHolder> all = new ArrayList<SpriteHolder>();

	public Sprite sprite;
	public int x, y, zindex;

	public SpriteHolder() {
		// Adding under the list's lock keeps any reader that holds the lock from seeing a list
		// that is only half changed.
		synchronized (all) {
			all.add(this);
		}
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setZindex(int zindex) {
		this.zindex = zindex;
	}

	/**
	 * Takes it out of the world.
	 */
	public void remove() {
		synchronized (all) {
			all.remove(this);
		}
	}
}
