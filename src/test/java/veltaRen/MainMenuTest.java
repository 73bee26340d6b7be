/*
 * Checks the main menu before any game: the window size, the recorded game replayed behind the
 * idle menu, the arrows that pick who plays each side, and that the menu still takes clicks after
 * a replay ends.
 */
package veltaRen;

import static org.junit.Assert.assertEquals;
import static veltaRen.GameDriver.waitFor;

import java.awt.Dimension;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class MainMenuTest {

	private GameDriver	driver;

	@After
	public void close()
	{
		driver.close();
	}

	@Test
	public void idleDemoPlaysBehindTheMenu()
	{
		driver = new GameDriver();
		assertEquals(new Dimension(480, 800), driver.game.getSize());
		waitFor("the built-in recorded game to start", () -> driver.get("demo") != null);
		waitFor("the recorded game to move a piece", () -> !Arrays.deepEquals(driver.game.level, GameDriver.startFormation()));
		assertEquals(0, driver.state());
	}

	@Test
	public void arrowsCycleEachSideThroughYouEasyAndMedium()
	{
		driver = new GameDriver();
		// The right arrow of white at (170, 200) steps the player up with 2 wrapping to 0; the
		// left arrows go the other way, so 0 steps back to 2.
		int[] expected = { 1, 2, 0 };
		for (int player : expected)
			driver.clickUntil(170, 200, "white's player " + player, () -> driver.player(0) == player);
		driver.clickUntil(65, 200, "white's player 2 from 0", () -> driver.player(0) == 2);
		driver.clickUntil(310, 200, "black's player 0 from 1", () -> driver.player(1) == 0);
		driver.clickUntil(420, 200, "black's player 1 from 0", () -> driver.player(1) == 1);
	}

	@Test
	public void menuGoesOnAfterARecordedGameHasEnded()
	{
		driver = new GameDriver();
		// A short recorded game, two moves each ended by ";#", so the replay ends soon.
		VeltaRenDemoLoad.getInstance().getLevel().add("4,5,4,6,2;#4,9,4,8,8;#");
		waitFor("the recorded game to start", () -> driver.get("demo") != null);
		waitFor("the recorded game to end", () -> driver.get("demo") == null);
		driver.clickUntil(240, 490, "the tutorial", () -> driver.state() == 3);
		driver.assertLoopRunning();
	}
}
