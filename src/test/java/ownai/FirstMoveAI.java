/*
 * Plays, for the side to move, the first piece move the game allows: scanning rows top to bottom
 * and columns left to right, it finds that side's first piece (values 1 to 6 for white, 7 to 12
 * for black) whose inherited canGoArea grid has a true square, and takes the first such square.
 */
package ownai;

import veltaRen.AtMove;
import veltaRen.ai.AI;
import veltaRen.ai.VeltaRenAIMove;

import java.util.ArrayList;

/**
 * An own AI as a player writes one: it plays the first piece move that the game allows.
 */
public class FirstMoveAI extends AI {

	/**
	 * Volatile so a test polling from its own thread sees the move.
	 */
	public static volatile VeltaRenAIMove lastMove;

	@Override
	public String getName() {
		return "First";
	}

	@Override
	public ArrayList<VeltaRenAIMove> think(int[][] level, AtMove eAtMove) {
		ArrayList<VeltaRenAIMove> moves = new ArrayList<VeltaRenAIMove>();
		for (int y = 0; y < level.length && moves.isEmpty(); y++) {
			for (int x = 0; x < level[0].length && moves.isEmpty(); x++) {
				boolean own = eAtMove.isBlack() ? level[y][x] > 6 && level[y][x] < 13 : level[y][x] > 0 && level[y][x] < 7;
				if (!own) {
					continue;
				}
				boolean[][] goArea = canGoArea(level, x, y, eAtMove);
				for (int goY = 0; goY < level.length && moves.isEmpty(); goY++) {
					for (int goX = 0; goX < level[0].length && moves.isEmpty(); goX++) {
						if (goArea[goY][goX]) {
							moves.add(new VeltaRenAIMove(level[y][x], x, y, goX, goY));
						}
					}
				}
			}
		}
		lastMove = moves.get(0);
		return moves;
	}
}
