/*
 * Plays the game's sound effects from one lazily created SoundPool.
 */
package game;

import android.media.SoundPool;

import com.sparklingsociety.ciabasis.R;

import engine.GameActivity;

/**
 * The game's sounds.
 */
public class Sfx {

	private static SoundPool pool;
	private static int applause;

	/**
	 * The first call loads the sound and plays it once loaded; later calls play it at once.
	 */
	public static void applause() {
		if (pool == null) {
			pool = new SoundPool.Builder().build();
			// The listener is set before load, so the load's completion cannot be missed.
			pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					soundPool.play(sampleId, 1, 1, 0, 0, 1);
				}
			});
			// load returns at once and decodes in the background. The listener above then plays
			// the sound, which is how the first call still plays it.
			applause = pool.load(GameActivity.instance, R.raw.applause, 1);
		} else {
			// The id saved from load is replayed at full volume on both channels, without looping,
			// at normal rate.
			pool.play(applause, 1, 1, 0, 0, 1);
		}
	}
}
