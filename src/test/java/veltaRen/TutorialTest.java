/*
 * Walks the tutorial to its goal-shot step by clicking through two notes and making two moves,
 * then checks that the step counts as passed while the ball still slides and the loop keeps
 * running.
 */
package veltaRen;

import static org.junit.Assert.assertEquals;
import static veltaRen.GameDriver.waitFor;

import org.junit.After;
import org.junit.Test;

public class TutorialTest {

	private GameDriver	driver;

	@After
	public void close()
	{
		driver.close();
	}

	private int step()
	{
		return ((VeltaRenTutorial) driver.get("tutorial")).getStep();
	}

	@Test
	public void goalShotStepPassedWhileTheBallSlides()
	{
		driver = new GameDriver();
		driver.clickUntil(240, 490, "the tutorial", () -> driver.state() == 3);
		driver.clickUntil(90, 760, "step 1", () -> step() == 1);
		driver.clickUntil(90, 760, "step 2", () -> step() == 2);
		driver.move(3, 3, 2, 5);
		driver.move(2, 6, 4, 7);
		waitFor("step 3", () -> step() == 3);
		// The ball, value 13, is not yet on a goal row.
		assertEquals(13, driver.game.level[2][7]);
		assertEquals(1, driver.game.level[0][4]);
		driver.assertLoopRunning();
		assertEquals(3, driver.state());
	}
}
