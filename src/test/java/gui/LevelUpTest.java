/*
 * Checks the level-up window: the level, cash, diamond and building texts it shows, the guide line
 * picked by level, the delayed get button that leads to a VIP offer, and the one-time notice for
 * the top level. The Play rule provides the activity and the per-test setup. Expected texts are
 * compared with the views found by id.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sparklingsociety.ciabasis.R;

import engine.GameActivity;
import engine.Play;

import game.GameState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelUpTest {

	@Rule
	public final Play play = new Play();

	private String guide(int text) {
		return play.activity.getString(text);
	}

	@Test
	public void levelUpShowsTheRewardAndUnlocksCreditsOnceAndIgnoresEarlyTaps() throws Exception {
		// A queued level opens on the first check only; the second check finds nothing more.
		LevelUp.add(2);
		assertTrue(LevelUp.check());
		assertFalse(LevelUp.check());
		assertEquals("您已达到第2级！", play.text(R.id.level));
		assertEquals("您获得了500 现金", play.text(R.id.earning));
		assertEquals("5 钻石!", play.text(R.id.diamonds_amount));
		assertEquals("航站楼", play.text(R.id.building1_name));
		assertEquals("酒店", play.text(R.id.building2_name));
		assertEquals(guide(R.string.guide_level_up_1), play.text(R.id.guide_text));
		assertEquals(500, GameState.getAmountCash());
		assertEquals(5, GameState.getAmountDiamonds());
		// After the guide is closed, a tap on get right away leaves the window open. Only after
		// 1.6 seconds does a tap close it and set Vip.vipType to 2, with cash still 500, so the
		// tap credits nothing more.
		play.activity.findViewById(R.id.close_message).performClick();
		play.activity.findViewById(R.id.get).performClick();
		assertTrue(LevelUp.isOpen());
		Thread.sleep(1600);
		play.activity.findViewById(R.id.get).performClick();
		assertFalse(LevelUp.isOpen());
		assertEquals(2, Vip.vipType);
		assertEquals(500, GameState.getAmountCash());
	}

	@Test
	public void withNothingUnlockedDiamondsRiseToAHundredAndTheGuideFollowsTheLevel() {
		// Level 7 has no guide, hence null and a hidden guide view. Level 10's guide is a literal
		// text, not a resource.
		int[] levels = { 3, 4, 6, 7, 10 };
		String[] diamonds = { "100 钻石!", "150 钻石!", "25 钻石!", "100 钻石!", "200 钻石!" };
		String[] guides = { guide(R.string.guide_level_up_2), guide(R.string.guide_level_up_2),
				guide(R.string.guide_level_up_3), null, "太棒了！点击排行榜，看看您的世界排名吧！" };
		for (int i = 0; i < levels.length; i++) {
			LevelUp.open(levels[i]);
			assertEquals(diamonds[i], play.text(R.id.diamonds_amount));
			boolean shown = play.activity.findViewById(R.id.guide).getVisibility() == View.VISIBLE;
			assertEquals(guides[i] != null, shown);
			if (shown) assertEquals(guides[i], play.text(R.id.guide_text));
			LevelUp.close();
		}
	}

	@Test
	public void theTopLevelIsToldOnce() {
		// Stored level 10 makes this the top level; MaxedOut answers true once and then false.
		GameActivity.dcm.setGameStateProperty("level", 10);
		LevelUp.open(10);
		LevelUp.close();
		assertTrue(MaxedOut.check());
		assertFalse(MaxedOut.check());
	}

	@Test
	public void withVipPackTwoGetOffersResourcesOrDiamondsAsItsLabelSays() throws Exception {
		// viplv2 at 99 marks pack two bought. The get label decides the branch: one label opens
		// LiBao, the other sets vipType 4, and the test accepts either.
		GameActivity.dcm.setGameStateProperty("viplv2", 99);
		LevelUp.open(2);
		String label = play.text(R.id.get);
		Thread.sleep(1600);
		play.activity.findViewById(R.id.get).performClick();
		if (label.equals("获得资源")) {
			assertTrue(LiBao.isOpen());
		} else {
			assertEquals("获得钻石", label);
			assertEquals(4, Vip.vipType);
		}
	}
}
