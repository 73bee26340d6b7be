package veltaRen;

import java.awt.Graphics2D;

/**
 * Drives a tutorial through an integer step. Each step rebuilds veltaRen's board for its page, and
 * render draws that page's text strips and buttons. init reaches step 0 through nextStep. nextStep
 * and previousStep both move the step and then call restartStep, so the board always matches the
 * page shown. From step 4 on, isReadyToPlay returns true and restartStep leaves the board as it
 * is.
 */
public class VeltaRenTutorial {

	private int						step;
	private final VeltaRen	veltaRen;

	public VeltaRenTutorial(VeltaRen veltaRen)
	{
		this.veltaRen = veltaRen;
	}

	public void init()
	{
		// Starts at -1 so that the nextStep call lands on 0 and sets up the first board.
		step = -1;
		nextStep();
	}

	public boolean isReadyToPlay()
	{
		if (step >= 4)
			return true;
		return false;
	}

	public int getStep()
	{
		return step;
	}

	public void previousStep()
	{
		// There is no lower bound; stepping back from 0 gives -1, which restartStep still handles
		// like steps 0 and 1.
		step--;
		restartStep();
	}

	public void nextStep()
	{
		step++;
		restartStep();
	}

	public void restartStep()
	{
		// Every step below 2, negative ones included, gets the same full board: kings on rows 0
		// and 14 in column 4 and the ball at row 7, column 4. Steps 0 and 1 differ only in the
		// text that render draws.
		if (step < 2)
		{
			resetLevelAndGoArea();

			veltaRen.level[0][4] = VeltaRenConstants.FIELD_KING_WHITE;
			veltaRen.level[14][4] = VeltaRenConstants.FIELD_KING_BLACK;
			veltaRen.level[11][4] = VeltaRenConstants.FIELD_PAWN_BLACK;

			veltaRen.level[10][3] = VeltaRenConstants.FIELD_KNIGHT_BLACK;
			veltaRen.level[10][5] = VeltaRenConstants.FIELD_KNIGHT_BLACK;

			veltaRen.level[1][2] = VeltaRenConstants.FIELD_BISHOP_WHITE;
			veltaRen.level[1][6] = VeltaRenConstants.FIELD_ROOK_WHITE;
			veltaRen.level[13][2] = VeltaRenConstants.FIELD_ROOK_BLACK;
			veltaRen.level[13][6] = VeltaRenConstants.FIELD_BISHOP_BLACK;

			veltaRen.level[11][1] = VeltaRenConstants.FIELD_BISHOP_BLACK;
			veltaRen.level[11][7] = VeltaRenConstants.FIELD_ROOK_BLACK;

			veltaRen.level[7][4] = VeltaRenConstants.FIELD_BALL;
		}
		else if (step == 2)// Goal shot
		{
			resetLevelAndGoArea();

			veltaRen.level[6][2] = VeltaRenConstants.FIELD_BALL;
			veltaRen.level[3][3] = VeltaRenConstants.FIELD_KNIGHT_WHITE;

			// This is the only square marked in goArea on this page. It lies in row 5, between the
			// knight on row 3 and the ball on row 6.
			veltaRen.goArea[5][2] = true;
		}
		else if (step == 3)// Pass
		{
			resetLevelAndGoArea();
			veltaRen.level[0][4] = VeltaRenConstants.FIELD_KING_WHITE;
			veltaRen.level[0][5] = VeltaRenConstants.FIELD_BISHOP_WHITE;
			veltaRen.level[7][1] = VeltaRenConstants.FIELD_ROOK_WHITE;

			veltaRen.level[12][2] = VeltaRenConstants.FIELD_QUEEN_WHITE;

			veltaRen.level[14][4] = VeltaRenConstants.FIELD_KING_BLACK;

			veltaRen.level[2][7] = VeltaRenConstants.FIELD_BALL;
		}
	}

	/**
	 * Clears every cell and every goArea flag using the board's dimensions, so goArea must be at
	 * least as large as level. It also resets pieceChange and pass, and sets turn to 0, which is
	 * TURN_WHITE.
	 */
	private void resetLevelAndGoArea()
	{
		for (int y = 0; y < veltaRen.level.length; y++)
			for (int x = 0; x < veltaRen.level[0].length; x++)
			{
				veltaRen.level[y][x] = VeltaRenConstants.FIELD_EMPTY;
				veltaRen.goArea[y][x] = false;
			}
		veltaRen.pieceChange = 0;
		veltaRen.turn = 0;
		veltaRen.pass = 0;
		// A piece still sliding on the old board would be drawn from its now empty square.
		veltaRen.playerMove = null;
	}

	public void think(int delta)
	{}

	public void render(Graphics2D g)
	{
		if (step == 0) // Introduction
		{
			// Text lines are 40 px bands of iText chosen by their y offset. Page 0 uses the bands
			// at 0 to 240. Page 1 reuses the first two bands, then draws those at 280 to 480.
			g.drawImage(veltaRen.iText.getSubimage(0, 0, 450, 40), 15, 125, null);
			g.drawImage(veltaRen.iText.getSubimage(0, 40, 450, 40), 15, 165, null);
			g.drawImage(veltaRen.iText.getSubimage(0, 80, 450, 40), 15, 255, null);
			g.drawImage(veltaRen.iText.getSubimage(0, 120, 450, 40), 15, 290, null);
			g.drawImage(veltaRen.iText.getSubimage(0, 160, 450, 40), 15, 420, null);
			g.drawImage(veltaRen.iText.getSubimage(0, 200, 450, 40), 15, 455, null);
			g.drawImage(veltaRen.iText.getSubimage(0, 240, 450, 40), 15, 490, null);
		}
		else if (step == 1) // Figures
		{
			g.drawImage(veltaRen.iText.getSubimage(0, 0, 450, 40), 15, 125, null);
			g.drawImage(veltaRen.iText.getSubimage(0, 40, 450, 40), 15, 165, null);
			g.drawImage(veltaRen.iText.getSubimage(0, 280, 450, 40), 15, 255, null);
			g.drawImage(veltaRen.iText.getSubimage(0, 320, 450, 40), 15, 290, null);
			g.drawImage(veltaRen.iText.getSubimage(0, 360, 450, 40), 15, 325, null);
			g.drawImage(veltaRen.iText.getSubimage(0, 400, 450, 40), 15, 425, null);
			g.drawImage(veltaRen.iText.getSubimage(0, 440, 450, 40), 15, 460, null);
			g.drawImage(veltaRen.iText.getSubimage(0, 480, 450, 40), 15, 495, null);
		}
		else if (step == 2) // Goal shot
		{
			g.drawImage(veltaRen.iText.getSubimage(0, 520, 450, 40), 15, 475, null);
			g.drawImage(veltaRen.iText.getSubimage(0, 560, 450, 40), 15, 510, null);
		}
		else if (step == 3) // Pass
		{
			g.drawImage(veltaRen.iText.getSubimage(0, 600, 450, 40), 15, 165, null);
		}

		// Buttons
		if (step < 2)
		{
			// The left-hand button appears only on pages 0 and 1, and on negative steps.
			g.drawImage(veltaRen.iButton.getSubimage(600, 0, 120, 40), 30, 740, null);
		}
		// The right-hand button is drawn on every step.
		g.drawImage(veltaRen.iButton.getSubimage(360, 0, 120, 40), 330, 740, null);
	}
}
