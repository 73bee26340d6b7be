package veltaRen;

import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

/**
 * Starts the game as main() does and drives it through its own mouse handling; results are read
 * from the game's fields, polled with generous time-outs.
 */
class GameDriver {

	final VeltaRen	game;

	GameDriver()
	{
		VeltaRenConstants.isOnline = false;
		VeltaRen.main(new String[0]);
		VeltaRen found = null;
		for (Frame frame : Frame.getFrames())
			if (frame.isDisplayable() && frame instanceof JFrame)
				found = (VeltaRen) ((JFrame) frame).getContentPane().getComponent(0);
		game = found;
		waitFor("the game loop to start", () -> game.iBackground != null && getInt("idleTime") > 0);
	}

	Object get(String name)
	{
		try
		{
			Field field = VeltaRen.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(game);
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	int getInt(String name)
	{
		return (Integer) get(name);
	}

	int state()
	{
		return getInt("state");
	}

	int player(int side)
	{
		return ((int[]) get("player"))[side];
	}

	static void waitFor(String what, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 120000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException ex)
			{
				throw new IllegalStateException(ex);
			}
		}
	}

	/** The game loop counts idleTime up every tick while nobody clicks. */
	void assertLoopRunning()
	{
		int before = getInt("idleTime");
		waitFor("the game loop to go on", () -> getInt("idleTime") > before + 200);
	}

	private void send(int id, int x, int y)
	{
		game.dispatchEvent(new MouseEvent(game, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_DRAGGED
				? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	void press(int x, int y)
	{
		send(MouseEvent.MOUSE_MOVED, x, y);
		send(MouseEvent.MOUSE_PRESSED, x, y);
	}

	void release(int x, int y)
	{
		send(MouseEvent.MOUSE_DRAGGED, x, y);
		send(MouseEvent.MOUSE_RELEASED, x, y);
	}

	/**
	 * Waits until the game loop begins a new tick: a release sent in the tick that selected a piece
	 * is cleared at that tick's end before it is read.
	 */
	void nextTick()
	{
		int before = getInt("idleTime");
		waitFor("the next tick", () -> getInt("idleTime") != before);
	}

	/** A click, then waiting until the game loop has taken it. */
	void click(int x, int y)
	{
		press(x, y);
		release(x, y);
		waitFor("the click to be taken", () -> !(Boolean) get("bMouseClick"));
	}

	/**
	 * Clicks until the condition holds: a first click may only wake the idle menu, and a click
	 * while a message shows is dropped.
	 */
	void clickUntil(int x, int y, String what, BooleanSupplier condition)
	{
		for (int i = 0; i < 5 && !condition.getAsBoolean(); i++)
		{
			waitFor("the message to end", () -> getInt("messageTime") <= 0);
			click(x, y);
		}
		waitFor(what, condition);
	}

	static int screenX(int column)
	{
		return column * 50 + 40;
	}

	static int screenY(int row)
	{
		return row * 50 + 50;
	}

	/** Waits until a message such as "Whites turn" is gone: clicks during it are dropped. */
	void waitForPlay()
	{
		waitFor("the message to end", () -> getInt("messageTime") <= 0 && get("playerMove") == null);
	}

	/** Presses on a piece and waits until the tick that selected it has ended. */
	void select(int column, int row)
	{
		waitForPlay();
		press(screenX(column), screenY(row));
		waitFor("the piece to be selected", () -> getInt("selectedFigure") != 0);
		nextTick();
	}

	/** Selects the piece with a click, then clicks its destination. */
	void move(int column, int row, int toColumn, int toRow)
	{
		select(column, row);
		release(screenX(column), screenY(row));
		waitFor("the selection to be confirmed", () -> (Boolean) get("bFirstClick"));
		click(screenX(toColumn), screenY(toRow));
		waitFor("the move to be made", () -> getInt("selectedFigure") == 0);
	}

	/** Presses on a piece, drags it to another square and lets go there. */
	void drag(int column, int row, int toColumn, int toRow)
	{
		select(column, row);
		release(screenX(toColumn), screenY(toRow));
		waitFor("the piece to be let go", () -> getInt("selectedFigure") == 0);
		nextTick();
	}

	/** Main menu, "new game": white against whatever black is set to. */
	void newGame()
	{
		clickUntil(240, 320, "a new game", () -> state() == 1);
	}

	/** Empties the board; pieces are then set on it by row and column. */
	void clearBoard()
	{
		for (int[] row : game.level)
			java.util.Arrays.fill(row, 0);
	}

	static int[][] startFormation()
	{
		int[][] level = new int[15][9];
		new VeltaRen().makeStartFormation(level, new boolean[15][9]);
		return level;
	}

	void close()
	{
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}
}
