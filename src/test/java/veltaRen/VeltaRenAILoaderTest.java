/*
 * Packs FirstMoveAI alone into a jar, picks it through the game's own file chooser as black's
 * player and checks that the loaded AI's move lands on the board; a jar holding only GameDriver
 * loads no AI.
 */
package veltaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static veltaRen.GameDriver.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ownai.FirstMoveAI;
import veltaRen.ai.VeltaRenAIMove;

public class VeltaRenAILoaderTest {

	/** Packs one compiled test class into a new jar. */
	private static File jarOf(Class<?> c) throws Exception
	{
		// The class file's path in the jar follows its package, as the loader turns it back into a
		// class name.
		String entry = c.getName().replace('.', '/') + ".class";
		File jar = File.createTempFile("ownai", ".jar");
		jar.deleteOnExit();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
		{
			out.putNextEntry(new JarEntry(entry));
			// Reads the compiled class from the test class path; only this one entry goes in.
			out.write(Files.readAllBytes(Paths.get(c.getResource("/" + entry).toURI())));
		}
		return jar;
	}

	private static JFileChooser find(Component component)
	{
		if (component instanceof JFileChooser)
			return (JFileChooser) component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				if (find(child) != null)
					return find(child);
		return null;
	}

	private static JFileChooser shownChooser()
	{
		for (Window window : Window.getWindows())
			if (window.isShowing() && find(window) != null)
				return find(window);
		return null;
	}

	@Test
	public void ownAIPickedFromAJarPlaysBlack() throws Exception
	{
		File jar = jarOf(FirstMoveAI.class);
		GameDriver driver = new GameDriver();
		try
		{
			driver.waitForPlay();
			driver.press(366, 248);
			driver.release(366, 248);
			waitFor("the file chooser", () -> shownChooser() != null);
			JFileChooser chooser = shownChooser();
			// Swing components are touched on the event thread; approving ends showOpenDialog with
			// APPROVE_OPTION so the game's loader gets the file.
			SwingUtilities.invokeAndWait(() -> {
				chooser.setSelectedFile(jar);
				chooser.approveSelection();
			});
			// Player 3 is the own AI.
			waitFor("the own AI for black", () -> driver.player(1) == 3);
			assertTrue(driver.get("loadAIVisitor") instanceof FirstMoveAI);

			driver.newGame();
			driver.waitForPlay();
			driver.click(40, 400); // closes the AI notice
			driver.move(2, 6, 2, 7);
			waitFor("the own AI's move", () -> FirstMoveAI.lastMove != null && driver.game.turn == 0);
			VeltaRenAIMove move = FirstMoveAI.lastMove;
			// The piece the AI chose now stands on its destination and its start square is empty.
			assertEquals(move.getFigure(), driver.game.level[move.getDestinationY()][move.getDestinationX()]);
			assertEquals(0, driver.game.level[move.getStartY()][move.getStartX()]);
		}
		finally
		{
			driver.close();
		}
	}

	@Test
	public void jarWithoutAnAIGivesNull() throws Exception
	{
		// GameDriver doesn't extend AI, so the jar holds no AI class.
		assertNull(new VeltaRenAILoader().loadPlayer(false, jarOf(GameDriver.class).getPath()));
	}
}
