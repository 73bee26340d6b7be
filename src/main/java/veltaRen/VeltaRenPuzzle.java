package veltaRen;

import veltaRen.ai.VeltaRenAIMove;

import java.util.ArrayList;

public class VeltaRenPuzzle {

	private final VeltaRen	veltaRen;

	private final int				STATUS_ONE_GOAL	= 0;

	private int							status				= STATUS_ONE_GOAL;
	private VeltaRenDemo		demo;
	private int							step					= 0;

	private ArrayList<Integer>	possibleMoves	= new ArrayList<Integer>();
	private String					levelString		= null;

	public VeltaRenPuzzle(VeltaRen veltaRen)
	{
		this.veltaRen = veltaRen;
	}

	/**
	 * Collects every demo move whose last step lands on a goal row with a non-king piece. One of
	 * them is picked at random as the puzzle.
	 */
	public void loadFromDemo(VeltaRenDemo demo)
	{
		levelString = null;
		this.demo = demo;
		possibleMoves.clear();
		ArrayList<VeltaRenAIMove> move;

		// Create possible moves (only if there's at least one goal)
		for (int i = 0; i < demo.getMoveSize(); i++)
		{
			move = demo.getCurrentMove(i);
			if (move.size() > 0)
			{
				int y = move.get(move.size() - 1).getDestinationY();
				// Goal shot
				if ((y == VeltaRenConstants.GOAL_WHITE_Y || y == VeltaRenConstants.GOAL_BLACK_Y)
						&& (move.get(move.size() - 1).getFigure() != VeltaRenConstants.FIELD_KING_BLACK
						&& move.get(move.size() - 1).getFigure() != VeltaRenConstants.FIELD_KING_WHITE))
				{
					possibleMoves.add(i);
				}
			}
		}
		// Get Random position
		step = (int) (Math.random() * possibleMoves.size());

		// Create levels
		restartPuzzle();
	}

	public String getLevelString()
	{
		return levelString;
	}

	public int getStatus()
	{
		return status;
	}

	/**
	 * Replays the demo from just after the previous goal shot up to, but not including, the chosen
	 * one, so the puzzle is the position before that goal.
	 */
	public void restartPuzzle()
	{
		// Is level used instead of demo?
		if (levelString != null)
		{
			loadFromLevel(levelString);
			return;
		}

		// Get start Formation
		int startTurn = 0;
		int start = 0;
		// With step 0 the replay starts at move 0.
		if (step > 0)
		{
			start = possibleMoves.get(step - 1) + 1;
		}

		// Get Player
		for (int i = 0; i < start; i++)
		{
			// Works out whose turn it is at start. A move without a goal passes the turn, a
			// non-king goal shot hands it to a fixed side, and a king on a goal row changes
			// nothing.
			ArrayList<VeltaRenAIMove> move = demo.getCurrentMove(i);
			if (move.size() > 0)
			{
				int y = move.get(move.size() - 1).getDestinationY();
				// Change move if there's no goal
				if (y != VeltaRenConstants.GOAL_WHITE_Y && y != VeltaRenConstants.GOAL_BLACK_Y)
				{
					startTurn++;
					if (startTurn > 1)
						startTurn = 0;
				}
				else if (move.get(move.size() - 1).getFigure() != VeltaRenConstants.FIELD_KING_BLACK
						&& move.get(move.size() - 1).getFigure() != VeltaRenConstants.FIELD_KING_WHITE)
				{
					// Next player has the goal
					startTurn = 1;
					// A goal on row 0 gives the next turn to 0 (white); one on row 14 gives it to
					// 1.
					if (y == VeltaRenConstants.GOAL_WHITE_Y)
						// Next player is white-2-move to keep correct order
						startTurn = 0;
				}
			}
			else
			{
				startTurn++;
				if (startTurn > 1)
					startTurn = 0;
			}
		}

		int turn = startTurn;

		// Prepare levelCopy
		veltaRen.makeStartFormation(veltaRen.level, veltaRen.goArea);
		// Snapshot of the start formation, used to detect a replay that changed nothing.
		int levelCopy[][] = getCopy(veltaRen.level);

		// Level
		ArrayList<VeltaRenAIMove> move;
		// Without any goal shot in the demo no puzzle can be built.
		if (possibleMoves.size() > 0)
		{
			// Go the demo to the current position
			for (int i = start; i < possibleMoves.get(step); i++)
			{
				move = demo.getCurrentMove(i);
				for (int k = 0; k < move.size(); k++)
				{
					// Steps apply in order, each moving a cell's content and emptying its source,
					// so a later step can move what an earlier one placed.
					veltaRen.level[move.get(k).getDestinationY()][move.get(k).getDestinationX()] = veltaRen.level[move.get(k)
							.getStartY()][move.get(k).getStartX()];
					veltaRen.level[move.get(k).getStartY()][move.get(k).getStartX()] = VeltaRenConstants.FIELD_EMPTY;
				}
				turn++;
				if (turn > 1)
					turn = 0;
			}
			veltaRen.turn = turn;
			// Is level different from startLevel & is there a ball on the level?
			boolean isSame = true;
			boolean isBallIn = false;
			// A position identical to the start formation, or one without a ball, is rejected and
			// veltaRen is asked for another puzzle.
			for (int y = 0; y < levelCopy.length; y++)
				for (int x = 0; x < levelCopy[0].length; x++)
				{
					if (levelCopy[y][x] != veltaRen.level[y][x])
						isSame = false;
					if (veltaRen.level[y][x] == VeltaRenConstants.FIELD_BALL)
						isBallIn = true;
				}

			// same level or no ball?
			if (isSame || !isBallIn)
			{
				// Something was wrong, try another level
				veltaRen.loadPuzzle(-1, true);
				return;
			}
			else
			{
				System.out.println(getStringForVeltaRenPuzzle());
			}
		}
		else
		{
			// Something was wrong, try another level
			veltaRen.loadPuzzle(-1, true);
			return;
		}
	}

	private int[][] getCopy(int[][] level)
	{
		int[][] copy = new int[level.length][level[0].length];

		for (int y = 0; y < level.length; y++)
			for (int x = 0; x < level[0].length; x++)
			{
				copy[y][x] = level[y][x];
			}

		return copy;
	}

	public String getStringForVeltaRenPuzzle()
	{
		String result = "";

		for (int y = 0; y < veltaRen.level.length; y++)
			for (int x = 0; x < veltaRen.level[0].length; x++)
			{
				// Codes 0-9 become one digit and higher codes one letter ('W' + 13 = 'd'). The
				// turn digit and then the status digit follow the cells.
				if (veltaRen.level[y][x] < 10)
					result += veltaRen.level[y][x];
				else
					result += Character.toChars(('W' + veltaRen.level[y][x]))[0];
			}

		result += veltaRen.turn;
		result += status;

		return result;

	}

	/**
	 * Reverse of getStringForVeltaRenPuzzle, needing rows times columns plus two characters.
	 * Every cell is overwritten below, so the string alone decides the pieces.
	 */
	public void loadFromLevel(String levelString)
	{
		this.levelString = levelString;

		veltaRen.makeStartFormation(veltaRen.level, veltaRen.goArea);
		for (int y = 0; y < veltaRen.level.length; y++)
			for (int x = 0; x < veltaRen.level[0].length; x++)
			{
				char c = levelString.charAt(y * veltaRen.level[0].length + x);
				// Letters lie above 'Z' and map back via c - 'W' ('a' - 'W' = 10). Anything else
				// must be a single digit.
				if (c > 'Z')
				{
					veltaRen.level[y][x] = c - 'W';
				}
				else
				{
					veltaRen.level[y][x] = Integer.parseInt(levelString.substring(y * veltaRen.level[0].length + x,
							y * veltaRen.level[0].length + x + 1));
				}
			}
		// The second-to-last character is the turn and the last is the status.
		veltaRen.turn = Integer.valueOf(levelString.substring(levelString.length() - 2, levelString.length() - 1));
		status = Integer.valueOf(levelString.substring(levelString.length() - 1, levelString.length()));
	}
}
