/*
 * Plays a person against a person: the turn passing, goals from taking the king and from shooting
 * the ball, the winner screen after the third goal, and a ball dragged onto a goal square. Boards
 * are set by hand by writing the game's level array between moves.
 */
package veltaRen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static veltaRen.GameDriver.waitFor;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TwoPersonGameTest {

	private GameDriver	driver;

	@Before
	public void startTwoPersonGame()
	{
		driver = new GameDriver();
		driver.clickUntil(310, 200, "black played by a person", () -> driver.player(1) == 0);
		driver.newGame();
		driver.waitForPlay();
	}

	@After
	public void close()
	{
		driver.close();
	}

	@Test
	public void turnsAndGoalsUpToTheWinner()
	{
		int[][] level = driver.game.level;
		// No white piece is left beside the ball: the turn passes.
		driver.move(2, 6, 2, 7);
		waitFor("black's turn", () -> driver.game.turn == 1);
		assertEquals(6, level[7][2]);
		assertEquals(0, level[6][2]);

		// Black's rook takes the white king.
		driver.waitForPlay();
		driver.clearBoard();
		// White's king (1) on its goal row, black's rook (11) in the same column four rows below,
		// the ball (13) and one more piece of each side.
		level[0][4] = 1;
		level[4][4] = 11;
		level[14][4] = 7;
		level[10][0] = 6;
		level[7][4] = 13;
		driver.move(4, 4, 4, 0);
		waitFor("black's goal", () -> driver.getInt("scoreBlack") == 1);

		// Two shots of the ball onto white's goal row.
		for (int goals = 2; goals <= 3; goals++)
		{
			int goal = goals;
			// Each goal sets the start formation up again, so the board is cleared and set by hand
			// only after that.
			waitFor("the board set up again", () -> Arrays.deepEquals(GameDriver.startFormation(), level));
			driver.waitForPlay();
			driver.clearBoard();
			level[0][3] = 1;
			level[2][4] = 11;
			level[1][4] = 13;
			level[14][4] = 7;
			level[10][0] = 6;
			// Black to move, so the rook beside the ball can shoot it from row 1 onto row 0.
			driver.game.turn = 1;
			driver.move(4, 1, 4, 0);
			waitFor("black's goal " + goal, () -> driver.getInt("scoreBlack") == goal);
		}
		waitFor("the winner screen", () -> driver.state() == 2);
		driver.clickUntil(240, 400, "the main menu", () -> driver.state() == 0);
	}

	@Test
	public void ballDraggedOntoAGoalSquareScoresOnlyWhereItCanGo()
	{
		int[][] level = driver.game.level;
		driver.clearBoard();
		level[0][4] = 1;
		level[11][4] = 5;
		level[12][4] = 13;
		level[14][3] = 7;
		level[5][0] = 12;
		// A square the ball can't reach scores nothing and leaves the ball where it was.
		driver.drag(4, 12, 5, 14);
		assertEquals(0, driver.getInt("scoreWhite"));
		assertEquals(13, level[12][4]);
		driver.drag(4, 12, 4, 14);
		waitFor("white's goal", () -> driver.getInt("scoreWhite") == 1);
		assertArrayEquals(new int[] { 0, 0, 0, 7, 13, 0, 0, 0, 0 }, level[14]);
	}
}
