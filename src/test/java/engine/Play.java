/*
 * A JUnit rule that launches the game as Android would and, after each test, clears everything
 * static that the next test would otherwise inherit. Its static helpers drive the game from the
 * test thread. idle() runs the main looper's queued work, run() mixes short sleeps, which let the
 * game thread advance, with idles, and until() repeats run() until a condition holds. Tests also
 * reach the activity and its controller through the public fields.
 */
package engine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sparklingsociety.ciabasis.R;

import gui.BuildingReward;
import gui.CiaGuide;
import gui.HUD;
import gui.LevelUp;
import gui.MedalReward;
import gui.Reward;

import java.util.function.BooleanSupplier;

import managers.WindowManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import sdk.Billing;
import sdk.GameServer;

/**
 * Test rule: launches the game as Android does, runs it and ends it, the main looper idled between
 * short sleeps while the game thread runs.
 */
public class Play extends ExternalResource {

	public ActivityController<GameActivity> controller;
	public GameActivity activity;

	/**
	 * Launches the game and waits for the play view.
	 */
	@Override
	public void before() throws Exception {
		// The server starts before the activity is built, on the same port StartGame uses.
		GameServer.start(8787);
		// setup() takes the activity through creation, start and resume.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// The play view appears only after loading, so every test begins at the play screen.
		until(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return activity.findViewById(R.id.play).getVisibility() == View.VISIBLE;
			}
		});
	}

	/**
	 * Taps start game.
	 */
	public void startGame() {
		activity.findViewById(R.id.logingtwo).performClick();
		idle();
	}

	public static void idle() {
		// Runs everything posted to the main looper so far; work the game thread posts later waits
		// for the next call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the game until the condition holds, failing after 15 seconds.
	 */
	public static void until(BooleanSupplier condition) {
		// The condition is tested before each 20 ms slice, so one that is already true returns at
		// once; after 15 seconds the assertion fails the test.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			run(20);
		}
	}

	/**
	 * Runs the game for the given time.
	 */
	public static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The do-while gives at least one 10 ms sleep and one idle, even when asked for 0 ms.
		do {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			idle();
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * The last purchase started, as payIndex logs it, or null.
	 */
	public static String lastPurchase() {
		String purchase = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameActivity")) {
			// Logs come in order, so the last matching message wins; the result is null when no
			// message starts with purchase.
			if (item.msg.startsWith("purchase")) purchase = item.msg;
		}
		return purchase;
	}

	/**
	 * Takes the network away.
	 */
	public static void offline() {
		// A null active network makes the connectivity service report no connection.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	public String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Ends the game, and leaves no window, queued reward, countdown or paid billing to the next
	 * test.
	 */
	@Override
	public void after() {
		do {
			WindowManager.closeAll();
		} while (Reward.check() | MedalReward.check() | BuildingReward.check() | LevelUp.check());
		CiaGuide.close();
		// These fields are static and outlive the activity, so they are set back here for the next
		// test.
		HUD.onekeyCountTime = -1;
		GameActivity.isUiOpen1 = GameActivity.isUiOpen2 = true;
		GameActivity.simType = 1;
		Billing.setPaid(false);
		// Work still posted to the main looper runs before the activity is destroyed.
		idle();
		controller.pause().stop().destroy();
	}
}
