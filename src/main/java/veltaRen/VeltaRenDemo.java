/*
 * Parses a demo string into a list of turns, each a list of single piece moves, and serves them by
 * index. Turns are separated by '#' and moves by ';'. The five comma values of a move go to
 * VeltaRenAIMove with the fifth value first, then the first four in order.
 */
package veltaRen;

import veltaRen.ai.VeltaRenAIMove;

import java.util.ArrayList;

public class VeltaRenDemo {

	public String												demoMoves;
	private ArrayList<ArrayList<VeltaRenAIMove>>	moves	= new ArrayList<ArrayList<VeltaRenAIMove>>();

	public void think(int delta, VeltaRen veltaRen)
	{

	}

	public VeltaRenDemo(String demoMoves)
	{
		this.demoMoves = demoMoves;
		moves = getMoves(demoMoves);
	}

	public int getMoveSize()
	{
		return moves.size();
	}

	public ArrayList<VeltaRenAIMove> getCurrentMove(int step)
	{
		if (step >= moves.size())
			return null;

		// Re-parses the whole string on each call, which also replaces the moves field with a
		// fresh list.
		return getMoves(demoMoves).get(step);
	}

	private ArrayList<ArrayList<VeltaRenAIMove>> getMoves(String demoMoves)
	{
		// Reset the parsed moves
		moves = new ArrayList<ArrayList<VeltaRenAIMove>>();

		if (demoMoves.length() > 0)
		{
			String completeMove[] = demoMoves.split("#");

			for (int i = 0; i < completeMove.length; i++)
			{
				// An empty segment, as in "a##b", adds one empty turn and stops parsing, so "b" is
				// never read. Trailing '#' characters produce no segment at all, because split
				// drops trailing empty strings.
				if (completeMove[i].length() == 0)
				{
					this.moves.add(new ArrayList<VeltaRenAIMove>());
					break;
				}
				ArrayList<VeltaRenAIMove> solution = new ArrayList<VeltaRenAIMove>();
				String moves[] = completeMove[i].split(";");
				// Stops at the first empty move string, so a trailing ';' is harmless.
				for (int k = 0; k < moves.length && moves[k].length() != 0; k++)
				{
					String[] values = moves[k].split(",");
					solution.add(new VeltaRenAIMove(Integer.parseInt(values[4]), Integer.parseInt(values[0]),
							Integer.parseInt(values[1]), Integer.parseInt(values[2]), Integer.parseInt(values[3])));
				}
				this.moves.add(solution);
			}
		}
		return moves;
	}
}
