/*
 * Drives the options and pause menus: flipping the board and direct moves change how a move is
 * entered and shown, and the pause menu goes back to the game, restarts it or leaves for the main
 * menu.
 */
package veltaRen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static veltaRen.GameDriver.waitFor;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class MenusTest {

	private GameDriver	driver;

	@After
	public void close()
	{
		driver.close();
	}

	@Test
	public void flippedBoardTakesMirroredClicksAndDirectMoveDoesNotSlide()
	{
		driver = new GameDriver();
		driver.clickUntil(310, 200, "black played by a person", () -> driver.player(1) == 0);
		driver.clickUntil(90, 760, "the options", () -> driver.state() == 6);
		driver.clickUntil(376, 322, "flip board", () -> (Boolean) driver.get("bChangePlayground"));
		driver.clickUntil(376, 397, "direct move", () -> (Boolean) driver.get("isDirectMove"));
		driver.clickUntil(390, 760, "the main menu", () -> driver.state() == 0);
		// A flipped board shows square (column, row) at (8 - column, 14 - row) of the 9 x 15
		// board.
		driver.newGame();
		// White's pawn at column 2, row 6 shows at column 6, row 8.
		driver.move(6, 8, 6, 7);
		// With direct move on, no slide is pending and the pawn, value 6, already sits one row on
		// in board coordinates.
		assertNull(driver.get("playerMove"));
		assertEquals(6, driver.game.level[7][2]);
		assertEquals(0, driver.game.level[6][2]);
	}

	@Test
	public void pauseMenuContinuesRestartsAndLeaves()
	{
		driver = new GameDriver();
		driver.clickUntil(310, 200, "black played by a person", () -> driver.player(1) == 0);
		driver.newGame();
		driver.move(2, 6, 2, 7);
		waitFor("black's turn", () -> driver.game.turn == 1);
		driver.clickUntil(390, 760, "the pause menu", () -> driver.state() == 7);
		// Continuing keeps the moved pawn and black's turn.
		driver.clickUntil(247, 542, "the game again", () -> driver.state() == 1);
		assertEquals(6, driver.game.level[7][2]);
		assertEquals(1, driver.game.turn);
		driver.clickUntil(390, 760, "the pause menu", () -> driver.state() == 7);
		// Restarting sets up the start again with white to move and an empty record of the game.
		driver.clickUntil(247, 402, "a new game", () -> driver.state() == 1 && driver.game.turn == 0);
		assertArrayEquals(GameDriver.startFormation(), driver.game.level);
		assertEquals("", driver.get("currentGameString"));
		driver.clickUntil(390, 760, "the pause menu", () -> driver.state() == 7);
		driver.clickUntil(247, 257, "the main menu", () -> driver.state() == 0);
	}
}
