/*
 * Holds the running game. The constructor publishes the instance, builds a new grid and clears the
 * loading flag. Gameplay data such as cash, VIP packs and minutes played is kept in DataManager
 * properties rather than in fields. The remaining static methods forward to GameActivity for
 * UI-thread work, logging and keeping the screen on.
 */
package game;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.sparklingsociety.ciabasis.R;

import common.F;

import engine.GameActivity;
import engine.Grid;

import gui.HUD;

/**
 * The running game: its grid, its HUD and whether its loading has completed.
 */
public class Game {

	/**
	 * Static handles let code without a reference reach the current game, grid and HUD. Each new
	 * Game replaces the first two.
	 */
	public static Game instance;
	public static Grid grid;
	public static HUD hud;

	/**
	 * Volatile, because it is set through startGame and read by other threads.
	 */
	private static volatile boolean loadingCompleted = false;

	/**
	 * The characters of the guide, each with its portrait.
	 */
	public enum Character {
		SARAH(R.drawable.sarah);

		public final int portrait;

		Character(int portrait) {
			this.portrait = portrait;
		}
	}

	public Game() {
		instance = this;
		grid = new Grid();
		// A new game starts as not loaded, even if an earlier one had finished loading.
		loadingCompleted = false;
	}

	public View inflate(int layout) {
		// No parent is given, so the root's layout parameters in the XML are not applied until the
		// view is added somewhere.
		return GameActivity.instance.getLayoutInflater().inflate(layout, null);
	}

	public void addCash(long amount) {
		GameState.addCash(amount, false);
	}

	/**
	 * 2 when VIP pack 2 is bought, else 1 when pack 1 is, else 0.
	 */
	public int getVipState() {
		// Pack 2 is checked first, so it wins when both packs are bought. A missing property
		// parses to 0, which means not bought.
		if (F.toInt(GameActivity.dcm.getGameStateProperty("viplv2"), 0) == 99) return 2;
		if (F.toInt(GameActivity.dcm.getGameStateProperty("viplv1"), 0) == 99) return 1;
		return 0;
	}

	public static boolean isLoadingCompleted() {
		return loadingCompleted;
	}

	public static void setLoadingCompleted() {
		loadingCompleted = true;
	}

	public static void minutePlayedInThisSession() {
		// Reads the stored total and writes it back one higher.
		GameActivity.dcm.setGameStateProperty("minutesPlayed", getTotalMinutesPlayedStatic() + 1);
	}

	public static long getTotalMinutesPlayedStatic() {
		return F.toLong(GameActivity.dcm.getGameStateProperty("minutesPlayed"), 0);
	}

	public static void executeOnUiThread(Runnable runnable) {
		GameActivity.executeOnUiThread(runnable);
	}

	public static void trackDiamondsEvent(String event, long diamonds) {
		Log.i("Game", event + ": " + diamonds + " diamonds");
	}

	public static void trackLevelUpEvent(int level, long minutesPlayed) {
		Log.i("Game", "level " + level + " after " + minutesPlayed + " minutes");
	}

	public static void keepAlive() {
		// The screen stays on while this window is visible.
		GameActivity.instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
