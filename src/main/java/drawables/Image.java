/*
 * Decodes each asset image once and keeps the Sprite keyed by asset path for the life of the
 * process.
 */
package drawables;

import android.graphics.BitmapFactory;

import engine.GameActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Images from the assets, each decoded once.
 */
public class Image {

	private static final HashMap<String, Sprite> cache = new HashMap<String, Sprite>();

	/**
	 * Synchronized, because the preload task and the drawing code can ask for the same path at
	 * once. A path that fails to open throws with that path in the message.
	 */
	public static synchronized Sprite fromCache(String assetPath) {
		Sprite sprite = cache.get(assetPath);
		if (sprite == null) {
			try (InputStream in = GameActivity.instance.getAssets().open(assetPath)) {
				sprite = new Sprite(BitmapFactory.decodeStream(in));
			} catch (IOException e) {
				throw new IllegalStateException(assetPath, e);
			}
			cache.put(assetPath, sprite);
		}
		return sprite;
	}
}
