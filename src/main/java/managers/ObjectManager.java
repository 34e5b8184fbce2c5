/*
 * Answers questions about object keys from their definition properties: whether the type is
 * destination, and whether the preview asset can be opened and decoded. Both preview methods share
 * one opener, so a key with no preview property and a preview missing from the assets fail the
 * same way.
 */
package managers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import common.F;

import definitions.ObjectDefinition;

import engine.GameActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * What the game knows of an object key beyond its definition.
 */
public class ObjectManager {

	public static boolean isDestination(String key) {
		// Comparing from the literal means a missing type property gives false instead of
		// throwing.
		return "destination".equals(ObjectDefinition.getProperty(key, "type"));
	}

	/**
	 * An object exists in this build when its preview image is in the assets.
	 */
	public static boolean exists(String key) {
		try {
			// The stream is opened only to prove the asset is there, then closed at once.
			openPreview(key).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static Bitmap getPreviewBitmap(String key) {
		try (InputStream in = openPreview(key)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			F.debug(e);
			return null;
		}
	}

	private static InputStream openPreview(String key) throws IOException {
		String preview = ObjectDefinition.getProperty(key, "preview");
		if (preview == null) throw new FileNotFoundException(key + " has no preview");
		return GameActivity.instance.getAssets().open(preview);
	}
}
