/*
 * Rewards for each level. levels.json is parsed once into a static array that all instances share,
 * and each instance holds its own level's entry, or null where none exists.
 */
package definitions;

import engine.GameActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A level's reward, from assets/levels.json: one entry a level, from level 1 on.
 */
public class LevelDefinition {

	private static JSONArray levels;

	private final JSONObject level;

	public LevelDefinition(int levelId) {
		// Level ids start at 1, so level 1 reads index 0. An id outside the array gives null, and
		// then both getters return 0.
		level = getLevels().optJSONObject(levelId - 1);
	}

	public long getCash() {
		return level == null ? 0 : level.optLong("cash");
	}

	public long getDiamonds() {
		return level == null ? 0 : level.optLong("diamonds");
	}

	/**
	 * The number of levels; the last one is the top level.
	 */
	public static int count() {
		return getLevels().length();
	}

	/**
	 * Synchronized, so two threads asking at once parse the file only once. A malformed file
	 * throws an unchecked exception on first use.
	 */
	private static synchronized JSONArray getLevels() {
		if (levels == null) {
			try {
				levels = new JSONArray(readAsset("levels.json"));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return levels;
	}

	static String readAsset(String name) {
		try (InputStream in = GameActivity.instance.getAssets().open(name)) {
			// The "\A" delimiter matches only at the start of input, so the single token is the
			// whole file.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
