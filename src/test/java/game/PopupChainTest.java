/*
 * Checks the order in which startup popups appear: exactly one window per pass, in the chain's
 * order, each one credited. It also checks when the Vip offer opens and that tutorial steps appear
 * one by one as the guide is closed. noGrantsDue stores values that stop the first-login grant and
 * the daily reward from joining the chain.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sparklingsociety.ciabasis.R;

import common.F;

import engine.GameActivity;
import engine.Play;

import gui.BuildingReward;
import gui.LevelUp;
import gui.MedalReward;
import gui.Reward;
import gui.Tutorial;
import gui.Vip;

import java.util.ArrayList;
import java.util.Arrays;

import managers.WindowManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupChainTest {

	@Rule
	public final Play play = new Play();

	/**
	 * No first login grant and no daily reward is due.
	 */
	private static void noGrantsDue() {
		GameActivity.dcm.setGameStateProperty("floging", 99);
		// Dividing yyyyMMddHHmmss by 1000000 drops the time of day and leaves today's date as the
		// day of the last daily reward. floging at 99 marks the first-login grant as already
		// given.
		GameActivity.dcm.setGameStateProperty("dailyReward", F.getYYYYMMDDHHSS() / 1000000);
	}

	@Test
	public void eachPassOpensOnePopupInTheChainsOrderAndCreditsIt() {
		Tasks.is360 = false;
		// The diamond amounts 1, 2 and 4 share no bit, so the final sum shows whether each queued
		// reward was credited exactly once.
		Reward.add(new Reward(0, 1, "reward"));
		MedalReward.add(new Reward(0, 2, "medal"));
		BuildingReward.add(new Reward(0, 4, "building"));
		LevelUp.add(2);
		play.startGame();
		ViewGroup windows = (ViewGroup) play.activity.findViewById(R.id.windows);
		ArrayList<String> shown = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			// Each pass waits for a window, requires it to be the only one, and reads its message,
			// or its level text for the level-up window.
			Play.until(WindowManager::isAnyWindowVisible);
			assertEquals(1, windows.getChildCount());
			View window = windows.getChildAt(0);
			TextView text = (TextView) window.findViewById(R.id.message);
			shown.add((text != null ? text : (TextView) window.findViewById(R.id.level)).getText().toString());
			WindowManager.closeAll();
		}
		// The chain's order is the first-login grant, the plain, medal and building rewards, the
		// level up, and then the daily reward.
		assertEquals(Arrays.asList("登录成功，首次登录赠送50000现金", "reward", "medal", "building", "您已达到第2级！", "每日奖励：1000现金！"), shown);
		// No seventh popup may appear within 2.5 seconds.
		Play.run(2500);
		assertFalse(WindowManager.isAnyWindowVisible());
		// The 50000 and 1000 match the grant and daily messages, and 1, 2 and 4 are the queued
		// diamonds; the other 500 cash and 5 diamonds come from the rest of the chain.
		assertEquals(50000 + 500 + 1000, GameState.getAmountCash());
		assertEquals(1 + 2 + 4 + 5, GameState.getAmountDiamonds());
		// The grant leaves floging at 99, the same value noGrantsDue writes to mean already given.
		assertEquals("99", GameActivity.dcm.getGameStateProperty("floging"));
	}

	@Test
	public void vipOpensOncePerStartUpAfterTheTutorialAndWhenTheLevelBecomesThree() {
		noGrantsDue();
		// A stored step of 99 counts as finished whenever there are no more than 99 steps.
		GameActivity.dcm.setGameStateProperty("tutorialStep", 99);
		play.startGame();
		Play.until(Vip::isOpen);
		Vip.close();
		// Raising the stored level to 3 opens Vip a second time; after that, nothing reopens it
		// within 2.5 seconds.
		GameActivity.dcm.setGameStateProperty("level", 3);
		Play.until(Vip::isOpen);
		Vip.close();
		Play.run(2500);
		assertFalse(Vip.isOpen());
	}

	@Test
	public void tutorialStepsShowOneByOneAsTheGuideIsClosed() {
		noGrantsDue();
		play.startGame();
		final View guide = play.activity.findViewById(R.id.guide);
		for (final String step : play.activity.getResources().getStringArray(R.array.tutorial)) {
			// Each string must appear in the guide, in array order, before the guide is tapped
			// closed, which lets the next check show the next step.
			Play.until(() -> guide.getVisibility() == View.VISIBLE && play.text(R.id.guide_text).equals(step));
			guide.performClick();
			Play.idle();
		}
		assertTrue(Tutorial.isFinished());
	}
}
