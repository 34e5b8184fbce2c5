/*
 * Wraps a Bitmap so it can be drawn and cached.
 */
package drawables;

import android.graphics.Bitmap;

/**
 * A decoded image, ready to draw.
 */
public class Sprite {

	public final Bitmap bitmap;

	public Sprite(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
