package veltaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static veltaRen.GameDriver.waitFor;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import veltaRen.ai.apoAI.VeltaRenAI;

public class AIGameTest {

	private GameDriver	driver;

	@After
	public void close()
	{
		driver.close();
	}

	/** White moves a pawn; black's AI answers with a move that the game applies. */
	private void whiteMovesAndBlackAnswers()
	{
		driver.move(2, 6, 2, 7);
		waitFor("black's turn", () -> driver.game.turn == 1);
		int[][] before = Arrays.stream(driver.game.level).map(int[]::clone).toArray(int[][]::new);
		waitFor("the AI's move", () -> driver.game.turn == 0);
		assertFalse(Arrays.deepEquals(before, driver.game.level));
	}

	@Test
	public void easyAIAnswersWhitesMove()
	{
		driver = new GameDriver();
		assertEquals(1, driver.player(1));
		driver.newGame();
		whiteMovesAndBlackAnswers();
	}

	@Test
	public void mediumAIAnswersAfterTheFirstClickClosesItsNotice()
	{
		driver = new GameDriver();
		driver.clickUntil(420, 200, "the medium AI for black", () -> driver.player(1) == 2);
		driver.newGame();
		driver.waitForPlay();
		// On the pause button: the first click closes the AI notice and does nothing else.
		driver.click(390, 760);
		assertFalse((Boolean) driver.get("bFirstAIClick"));
		assertEquals(1, driver.state());
		whiteMovesAndBlackAnswers();
	}

	/** Leaving to the main menu breaks the AI off; one broken off before it has ranked a move answers none. */
	@Test
	public void mediumAIBrokenOffBeforeRankingAnswersNoMove()
	{
		driver = new GameDriver();
		VeltaRenAI ai = new VeltaRenAI() {
			@Override
			public boolean isBreak()
			{
				return true;
			}
		};
		ai.setVeltaRen(driver.game);
		ai.reset();
		assertTrue(ai.think(GameDriver.startFormation(), AtMove.BLACK).isEmpty());
	}
}
