/*
 * Opens puzzles from the puzzle menu: a numbered button sets up its board from
 * VeltaRenPuzzleLevel, a wrong move restarts it, and the random button builds a position from the
 * built-in game when no recorded games were loaded.
 */
package veltaRen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static veltaRen.GameDriver.waitFor;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class PuzzleTest {

	private GameDriver	driver;

	@After
	public void close()
	{
		driver.close();
	}

	@Test
	public void numberedButtonSetsUpItsPuzzleAndAFailedTryRestartsIt()
	{
		driver = new GameDriver();
		driver.clickUntil(240, 630, "the puzzle menu", () -> driver.state() == 5);
		driver.clickUntil(60, 260, "puzzle 1", () -> driver.state() == 4);
		// VeltaRenPuzzleLevel.level[0]: white's pawn at column 6, row 6 is the only one beside the ball.
		int[][] expected = new int[15][9];
		String puzzle = VeltaRenPuzzleLevel.level[0];
		// Character i fills row i / 9, column i % 9 (i = 60 gives row 6, column 6); a digit stands
		// for its value, any other character for its code minus 'W', so 'd' gives 13.
		for (int i = 0; i < 15 * 9; i++)
			expected[i / 9][i % 9] = Character.isDigit(puzzle.charAt(i)) ? puzzle.charAt(i) - '0' : puzzle.charAt(i) - 'W';
		assertArrayEquals(expected, driver.game.level);
		assertEquals(0, driver.game.turn);

		waitFor("the puzzle's notice to end", () -> driver.getInt("puzzleTime") <= 0);
		driver.move(6, 6, 7, 6);
		// Moving that pawn off the ball fails the puzzle: its notice time starts again and the
		// board returns to the set-up.
		waitFor("the puzzle to restart", () -> driver.getInt("puzzleTime") > 0);
		assertArrayEquals(expected, driver.game.level);
		assertEquals(4, driver.state());
	}

	@Test
	public void randomPuzzleWithoutRecordedGamesComesFromTheBuiltInGame()
	{
		driver = new GameDriver();
		assertTrue(VeltaRenDemoLoad.getInstance().getLevel().isEmpty());
		driver.clickUntil(240, 630, "the puzzle menu", () -> driver.state() == 5);
		driver.clickUntil(90, 760, "a random puzzle", () -> driver.state() == 4);
		driver.assertLoopRunning();
		assertFalse(Arrays.deepEquals(GameDriver.startFormation(), driver.game.level));
		assertTrue(Arrays.stream(driver.game.level).anyMatch(row -> Arrays.stream(row).anyMatch(cell -> cell == 13)));
	}
}
