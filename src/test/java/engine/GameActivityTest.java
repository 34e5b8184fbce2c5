package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import game.Game;
import game.GameState;

import objects.InvisibleRoad;
import objects.Road;
import objects.StaticUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private Play play;

	@Before
	public void launch() throws Exception {
		play = new Play();
	}

	@After
	public void end() {
		play.close();
	}

	@Test
	public void launchReachesThePlayViewAndStartGameRunsTheGame() {
		assertEquals(LoadingScreenProgress.MAX_PROGRESS, GameActivity.progressbar.getProgress());
		assertEquals(View.GONE, GameActivity.progressbar.getVisibility());
		play.startGame();
		assertEquals(View.GONE, GameActivity.mLoadingScreen.getVisibility());
		assertTrue(Game.isLoadingCompleted());
		int invisible = 0, roads = 0;
		for (StaticUnit unit : GameState.getUnits()) {
			if (unit instanceof InvisibleRoad && unit.getId() >= -7 && unit.getId() <= -1 && unit.getCoordY() == 41) invisible++;
			else if (unit instanceof Road && unit.getId() >= -14 && unit.getId() <= -8 && unit.getCoordX() == 47) roads++;
		}
		assertEquals(7, invisible);
		assertEquals(7, roads);
	}
}
