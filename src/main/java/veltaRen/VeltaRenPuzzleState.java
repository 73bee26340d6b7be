package veltaRen;

import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Builds the puzzle selection screen. The constructor lays out one numbered button for each entry
 * of VeltaRenPuzzleLevel.level. render draws the heading, the background and every button. On each
 * click, think hit-tests the buttons and asks veltaRen to load the chosen puzzle.
 */
public class VeltaRenPuzzleState {

	private final VeltaRen	veltaRen;

	private ArrayList<Entity>	levels	= new ArrayList<Entity>();

	public VeltaRenPuzzleState(VeltaRen veltaRen)
	{
		this.veltaRen = veltaRen;

		if (levels.size() > 0)
			return;

		int curX = 30;
		int curY = 240;
		// Each button sits 90 px right of the previous one, starting at x 30. When x passes 400
		// the row wraps 70 px down. So a row holds x 30, 120, 210, 300 and 390, and the sixth
		// button starts the next row at (30, 310).
		for (int i = 0; i < VeltaRenPuzzleLevel.level.length; i++)
		{
			levels.add(new Entity(curX, curY, i + 1));
			curX += 90;
			if (curX > 400)
			{
				curX = 30;
				curY += 70;
			}
		}
	}

	public void think(int delta, int mouseX, int mouseY, boolean bMouseClick)
	{
		if (!bMouseClick)
			return;

		for (int i = 0; i < levels.size(); i++)
		{
			// Button numbers are 1-based; subtracting 1 gives the index into
			// VeltaRenPuzzleLevel.level.
			if (levels.get(i).contains(mouseX, mouseY))
				veltaRen.loadPuzzle(levels.get(i).getValue() - 1, true);
		}
	}

	public void render(Graphics2D g)
	{
		// Options
		g.drawImage(veltaRen.iTextPuzzle.getSubimage(0, 0, 450, 40), 15, 85, null);
		g.drawImage(veltaRen.iPuzzleBackground, 15, 170, null);
		g.drawImage(veltaRen.iTextPuzzle.getSubimage(0, 40, 450, 40), 15, 185, null);

		// Render levels
		for (int i = 0; i < levels.size(); i++)
		{
			g.drawImage(veltaRen.iButtonPuzzle.getSubimage(0, 0, 60, 40), levels.get(i).getX(), levels.get(i).getY(),
					null);

			String value = levels.get(i).getValue() + "";

			// Each digit is a 20 px square cut from iNumbers at the digit times 20, then centred
			// on the 60 px button. For "12" the two digits land at x+10 and x+30.
			for (int k = 0; k < value.length(); k++)
			{
				g.drawImage(
						veltaRen.iNumbers.getSubimage(
								Integer.parseInt(value.substring(k, k + 1)) * 20, 0,
								20, 20), levels.get(i).getX() + 30 - value.length()
								* 10 + k * 20, levels.get(i).getY() + 10, null);
			}
		}
	}
}
