/*
 * Robolectric tests that each begin with the Play rule's game already launched at the play view,
 * and end with the rule's teardown. They cover the loading progress, the two entry buttons, the
 * fixed roads of a started game, the order of the task queue, the exit flow on back with and
 * without both VIP packs, and the minutes-played counter.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sparklingsociety.ciabasis.R;

import common.F;
import common.Timer;

import game.Game;
import game.GameState;
import game.Tasks;

import gui.Vip;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import objects.InvisibleRoad;
import objects.Road;
import objects.StaticUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Rule
	public final Play play = new Play();

	@Test
	public void launchReachesThePlayViewAndStartGameRunsTheGame() {
		// The rule has already waited for the play view, so by then the bar must be at its maximum
		// and hidden.
		assertEquals(LoadingScreenProgress.MAX_PROGRESS, GameActivity.progressbar.getProgress());
		assertEquals(View.GONE, GameActivity.progressbar.getVisibility());
		play.startGame();
		assertEquals(View.GONE, GameActivity.mLoadingScreen.getVisibility());
		assertTrue(Game.isLoadingCompleted());
		int invisible = 0, roads = 0;
		for (StaticUnit unit : GameState.getUnits()) {
			// InvisibleRoad is tested first because it is also a Road. Ids -1 to -7 on row 41 are
			// the invisible lanes and ids -8 to -14 in column 47 are the visible roads, seven of
			// each.
			if (unit instanceof InvisibleRoad && unit.getId() >= -7 && unit.getId() <= -1 && unit.getCoordY() == 41) invisible++;
			else if (unit instanceof Road && unit.getId() >= -14 && unit.getId() <= -8 && unit.getCoordX() == 47) roads++;
		}
		assertEquals(7, invisible);
		assertEquals(7, roads);
	}

	@Test
	public void progressIsNinetyPercentPaintingAndTenPercentTimeAndReadyWhenFullOrIdle() throws Exception {
		// The asserted numbers imply a maximum of 10000, with painting worth up to 90% and elapsed
		// time up to 10%.
		int max = LoadingScreenProgress.MAX_PROGRESS;
		LoadingScreenProgress.startProgress();
		LoadingScreenProgress.setPaintingProgress(max);
		Play.idle();
		// Just after the start, with painting full, the bar holds 9000 from painting plus a small
		// time share that stays below 9300.
		assertTrue(GameActivity.progressbar.getProgress() >= 9000 && GameActivity.progressbar.getProgress() < 9300);
		assertFalse(LoadingScreenProgress.isReady());
		// After more than a second the time share is complete, and with painting full the loader
		// reports ready.
		Thread.sleep(1100);
		assertTrue(LoadingScreenProgress.isReady());
		LoadingScreenProgress.setPaintingProgress(max / 2);
		Play.idle();
		// Half the painting gives 4500 and the finished time share gives 1000, so the bar reads
		// 5500 and the counter reads 55%.
		assertEquals(4500 + 1000, GameActivity.progressbar.getProgress());
		assertEquals("55%", ((TextView) play.activity.findViewById(R.id.progresscounter)).getText().toString());
		assertFalse(LoadingScreenProgress.isReady());
		// Readiness returns as soon as painting is full again, with no idle needed.
		LoadingScreenProgress.setPaintingProgress(max);
		assertTrue(LoadingScreenProgress.isReady());
	}

	@Test
	public void loginEntersTheGame() {
		// Either entry button, logingone here or changeUser below, leaves the loading screen with
		// loading completed.
		play.activity.findViewById(R.id.logingone).performClick();
		assertEquals(View.GONE, GameActivity.mLoadingScreen.getVisibility());
		assertTrue(Game.isLoadingCompleted());
	}

	@Test
	public void switchAccountEntersTheGame() {
		play.activity.findViewById(R.id.changeUser).performClick();
		assertEquals(View.GONE, GameActivity.mLoadingScreen.getVisibility());
		assertTrue(Game.isLoadingCompleted());
	}

	@Test
	public void queuedTasksRunInOrderWithThoseAddedWhileDraining() {
		final ArrayList<String> ran = new ArrayList<String>();
		Tasks.add(new Runnable() {
			public void run() {
				ran.add("a");
				Tasks.add(new Runnable() {
					public void run() {
						ran.add("c");
					}
				});
			}
		});
		Tasks.add(new Runnable() {
			public void run() {
				ran.add("b");
			}
		});
		// Task a queues c while the queue is draining, and c must run after b, which was queued
		// before it.
		Play.until(() -> ran.size() == 3);
		assertEquals(Arrays.asList("a", "b", "c"), ran);
	}

	@Test
	public void backOffersVipAndItsCloseAsksToExitOnce() {
		// With neither VIP pack bought, back opens the Vip window, and closing that window asks
		// whether to exit.
		play.activity.onBackPressed();
		assertTrue(Vip.isOpen());
		play.activity.findViewById(R.id.close_mall).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		alert.dismiss();
		// When the window is opened and closed again, no question follows, so the exit question is
		// asked only once.
		Vip.open(10, 1);
		play.activity.findViewById(R.id.close_mall).performClick();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void withBothPacksBoughtBackAsksAtOnceAndYesQuits() {
		// Both packs at 99 skip the Vip offer, so back goes straight to the exit dialog, and
		// isExit stays false until the dialog is answered.
		GameActivity.dcm.setGameStateProperty("viplv1", 99);
		GameActivity.dcm.setGameStateProperty("viplv2", 99);
		GameActivity.dcm.setGameStateProperty("rewardForReturningInTheGameAfter7Days", 1);
		play.activity.onBackPressed();
		assertFalse(Vip.isOpen());
		assertFalse(GameActivity.isExit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Play.idle();
		assertTrue(play.activity.isFinishing());
		// Confirming sets the seven-day return flag to 0 and records the exit time, which must be
		// within 5 seconds of now.
		assertEquals("0", GameActivity.dcm.getGameStateProperty("rewardForReturningInTheGameAfter7Days"));
		long exit = F.toLong(GameActivity.dcm.getGameStateProperty("datetimeOfLastExit"), 0);
		assertTrue(F.getSecondsDiff(exit, F.getYYYYMMDDHHSS()) < 5);
	}

	@Test
	public void aRunningGameAddsMinutesPlayedAndPauseDropsTheMinuteUnderWay() throws Exception {
		play.startGame();
		// The private timer is replaced by reflection, so the minute count starts from this
		// moment.
		Field timePlayed = Tasks.class.getDeclaredField("timePlayed");
		timePlayed.setAccessible(true);
		timePlayed.set(null, new Timer());
		Play.until(() -> Game.getTotalMinutesPlayedStatic() == 1);
		timePlayed.set(null, new Timer());
		// A fresh timer, then a pause, then 1.5 seconds: the minute under way at the pause is not
		// added, so the total stays at 1.
		play.controller.pause();
		Play.run(1500);
		assertEquals(1, Game.getTotalMinutesPlayedStatic());
	}
}
