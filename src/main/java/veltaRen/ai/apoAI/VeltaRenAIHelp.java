/*
 * Immutable pair of a move string and its cost; getCopy builds a new instance holding the same two
 * values.
 */
package veltaRen.ai.apoAI;

public class VeltaRenAIHelp {
	private final String moves;
	private final int cost;

	public VeltaRenAIHelp getCopy() {
		return new VeltaRenAIHelp(moves, cost);
	}
	
	public VeltaRenAIHelp(String moves, int cost) {
		this.moves = moves;
		this.cost = cost;
	}

	public String getMoves() {
		return moves;
	}

	public int getCost() {
		return cost;
	}
	
	public String toString() {
		return "Moves: " + moves + " mit Kosten " + cost;
	}
}
