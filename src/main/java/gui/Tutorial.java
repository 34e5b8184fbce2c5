/*
 * Steps through the tutorial strings by a stored index, showing one in the guide panel per check()
 * pass, and only while nothing else is on screen.
 */
package gui;

import com.sparklingsociety.ciabasis.R;

import common.F;

import engine.GameActivity;

import game.Game;

import managers.WindowManager;

/**
 * The tutorial's steps, shown one by one in the guide panel. The step reached is stored.
 */
public class Tutorial {

	/**
	 * Shows the next step once the guide is closed and no window is visible.
	 */
	public static void check() {
		int step = getStep();
		if (step >= steps().length || CiaGuide.isShown() || WindowManager.isAnyWindowVisible()) return;
		// The index advances before the step shows, so each string appears once: a stored 0 shows
		// the first string and stores 1, and a missing value reads as 0.
		GameActivity.dcm.setGameStateProperty("tutorialStep", step + 1);
		CiaGuide.show(Game.Character.SARAH, R.drawable.xp, steps()[step]);
	}

	public static boolean isFinished() {
		return getStep() >= steps().length;
	}

	private static int getStep() {
		return F.toInt(GameActivity.dcm.getGameStateProperty("tutorialStep"), 0);
	}

	private static String[] steps() {
		return GameActivity.instance.getResources().getStringArray(R.array.tutorial);
	}
}
