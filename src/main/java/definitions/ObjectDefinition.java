/*
 * Looks up game objects by key and property. objects.json is parsed once into a static object and
 * queried through it.
 */
package definitions;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's objects, from assets/objects.json: each key with its properties.
 */
public class ObjectDefinition {

	private static JSONObject objects;

	public static ArrayList<String> getKeysWithPropertyName(String name) {
		ArrayList<String> keys = new ArrayList<String>();
		// Keys come in whatever order JSONObject yields them, so the list has no set order.
		Iterator<String> it = getObjects().keys();
		while (it.hasNext()) {
			String key = it.next();
			if (getObjects().optJSONObject(key).has(name)) keys.add(key);
		}
		return keys;
	}

	/**
	 * The property as text, or null where the key or the property is missing.
	 */
	public static String getProperty(String key, String name) {
		JSONObject object = getObjects().optJSONObject(key);
		// has() is checked first because optString would turn a missing property into a string
		// instead of null. Any value that is present, including a number, comes back as its text.
		return object == null || !object.has(name) ? null : object.optString(name);
	}

	/**
	 * Lazily loaded under the class lock, just like the level array, using the same asset reader.
	 */
	private static synchronized JSONObject getObjects() {
		if (objects == null) {
			try {
				objects = new JSONObject(LevelDefinition.readAsset("objects.json"));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return objects;
	}
}
