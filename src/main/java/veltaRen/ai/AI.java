/*
 * Abstract base for a computer player: a subclass names itself and, in think, turns a board grid
 * plus the side to move into a list of moves. The grid holds piece codes, with 1 to 6 belonging to
 * side 0 and 7 to 12 to side 1. Shared helpers score each cell for coverage and attack by asking
 * the game which cells a piece can reach. Because of that, setVeltaRen must be called before
 * getWalkable or any canGoArea, getSafeArray or getAttackArray call.
 */
package veltaRen.ai;

import veltaRen.AtMove;
import veltaRen.VeltaRen;

import java.util.ArrayList;

public abstract class AI {
	
	/**
	 * Game that every reach query goes to; stays null until setVeltaRen is called.
	 */
	private VeltaRen veltaRen;
	/**
	 * Only stored and returned here; reset does not clear it.
	 */
	private boolean bBreak = false;

	public void setVeltaRen(VeltaRen veltaRen) {
		this.veltaRen = veltaRen;
	}

	/**
	 * Empty default, so a subclass that keeps no state between games need not override it.
	 */
	public void reset() {
	}
	
	public boolean isBreak() {
		return bBreak;
	}

	public void setBreak(boolean bBreak) {
		this.bBreak = bBreak;
	}

	public abstract String getName();
	
	public abstract ArrayList<VeltaRenAIMove> think(int[][] level, AtMove eAtMove);
	
	/**
	 * Default null means the player reports no status text.
	 */
	public String getStatus() {
		return null;
	}
	
	/**
	 * Returns a copy, so a player can change it without touching the game's own array. Needs
	 * setVeltaRen first.
	 */
	public boolean[][] getWalkable() {
		return getCopy(veltaRen.isWalkable);
	}
	
	/**
	 * Black maps to turn 1 and anything else to turn 0, the index the int overloads expect.
	 */
	public int[][] getSafeArray(int[][] level, AtMove eAtMove) {
		int turn = 0;
		if (eAtMove.isBlack()) {
			turn = 1;
		}
		return getSafeArray(level, turn);
	}
	
	/**
	 * Scans every piece of side turn and asks for its reach with own pieces included; each own
	 * piece inside that reach gets a fixed score kept as a running maximum (codes 2 and 8 give 9,
	 * 5 and 11 give 5, 3, 4, 9 and 10 give 3, 6 and 12 give 1). Codes 1 and 7 are always set to 0.
	 * Empty cells and enemy pieces stay 0, so a value above 0 means some own piece reaches that
	 * cell.
	 */
	public int[][] getSafeArray(int[][] level, int turn) {
		int[][] isSafe = new int[level.length][level[0].length];
		for (int y = 0; y < level.length; y++) {
			for (int x = 0; x < level[0].length; x++) {
				if (level[y][x] > 0 && level[y][x] < 13 && 
						((turn == 0 && level[y][x] < 7) || (turn == 1 && level[y][x] > 6))) {
					boolean[][] goArea = canGoArea(level, x, y, turn, true);
					for (int goY = 0; goY < level.length; goY++) {
						for (int goX = 0; goX < level[0].length; goX++) {
							if (level[goY][goX] > 0 && level[goY][goX] < 13 && goArea[goY][goX] && 
									((turn == 0 && level[goY][goX] < 7) || (turn == 1 && level[goY][goX] > 6))) {
								if (turn == 1) {
									if (level[goY][goX] == 7) {
										isSafe[goY][goX] = 0;
									}
									if (level[goY][goX] == 9 && isSafe[goY][goX] < 3) {
										isSafe[goY][goX] = 3;
									}
									if (level[goY][goX] == 10 && isSafe[goY][goX] < 3) {
										isSafe[goY][goX] = 3;
									}
									if (level[goY][goX] == 8 && isSafe[goY][goX] < 9) {
										isSafe[goY][goX] = 9;
									}
									if (level[goY][goX] == 11 && isSafe[goY][goX] < 5) {
										isSafe[goY][goX] = 5;
									}
									if (level[goY][goX] == 12 && isSafe[goY][goX] < 1) {
										isSafe[goY][goX] = 1;
									}
								} else {
									if (level[goY][goX] == 1) {
										isSafe[goY][goX] = 0;
									}
									if (level[goY][goX] == 3 && isSafe[goY][goX] < 3) {
										isSafe[goY][goX] = 3;
									}
									if (level[goY][goX] == 4 && isSafe[goY][goX] < 3) {
										isSafe[goY][goX] = 3;
									}
									if (level[goY][goX] == 2 && isSafe[goY][goX] < 9) {
										isSafe[goY][goX] = 9;
									}
									if (level[goY][goX] == 5 && isSafe[goY][goX] < 5) {
										isSafe[goY][goX] = 5;
									}
									if (level[goY][goX] == 6 && isSafe[goY][goX] < 1) {
										isSafe[goY][goX] = 1;
									}
								}
							}
						}
					}
				}
			}
		}
		return isSafe;
	}
	
	public int[][] getAttackArray(int[][] level, AtMove eAtMove) {
		int turn = 0;
		if (eAtMove.isBlack()) {
			turn = 1;
		}
		return getAttackArray(level, turn);
	}
	
	/**
	 * For each piece of side turn, takes its reach without own pieces and scores every enemy piece
	 * inside it. Each score is a plain assignment, so when several attackers reach one target, the
	 * last in row-major scan order decides. Example for turn 0: a piece 2 reaching an 11 gives
	 * 500, drops to 5 if the opponent covers that cell, and then to -9 because the attacker is a
	 * 2.
	 */
	public int[][] getAttackArray(int[][] level, int turn) {
		int[][] isAttack = new int[level.length][level[0].length];
		for (int y = 0; y < level.length; y++) {
			for (int x = 0; x < level[0].length; x++) {
				if (level[y][x] > 0 && level[y][x] < 13 && 
						((turn == 0 && level[y][x] < 7) || (turn == 1 && level[y][x] > 6))) {
					boolean[][] goArea = canGoArea(level, x, y, turn);
					for (int goY = 0; goY < level.length; goY++) {																	
						for (int goX = 0; goX < level[0].length; goX++) {
							if (level[goY][goX] > 0 && level[goY][goX] < 13 && goArea[goY][goX] && 
									((turn == 0 && level[goY][goX] > 6) || (turn == 1 && level[goY][goX] < 7))) {
								// Flips 0 to 1 and 1 to 0 to get the opponent's index.
								int notMyTurn = turn+1;
								if (notMyTurn > 1) {
									notMyTurn = 0;
								}
								// The opponent's coverage decides whether a target keeps its large
								// score or falls to a small or negative one.
								int[][] safeArray = getSafeArray(level, notMyTurn);
								if (turn == 1) {
									if (level[goY][goX] == 1) {
										isAttack[goY][goX] = 1000;
									} else if (level[goY][goX] == 2) {
										isAttack[goY][goX] = 900;
										if (safeArray[goY][goX] > 0) {
											isAttack[goY][goX] = 9;
										}
									} else if (level[goY][goX] == 5) {
										isAttack[goY][goX] = 500;
										if (safeArray[goY][goX] > 0) {
											isAttack[goY][goX] = 5;
											if (level[y][x] == 8) {
												isAttack[goY][goX] = -9;
											}
										}
									} else if (level[goY][goX] == 3 || level[goY][goX] == 4) {
										isAttack[goY][goX] = 300;
										if (safeArray[goY][goX] > 0) {
											isAttack[goY][goX] = 3;
											if (level[y][x] == 8 || level[y][x] == 11) {
												isAttack[goY][goX] = -5;
											}
										}
									} else if (level[goY][goX] == 6) {
										isAttack[goY][goX] = 100;
										if (safeArray[goY][goX] > 0) {
											isAttack[goY][goX] = 1;
											// A covered 6 scores -3 for every attacker except a
											// 12.
											if (level[y][x] != 12) {
												isAttack[goY][goX] = -3;
											}
										}
									}
								} else {
									if (level[goY][goX] == 7) {
										isAttack[goY][goX] = 1000;
									} else if (level[goY][goX] == 8) {
										isAttack[goY][goX] = 900;
										if (safeArray[goY][goX] > 0) {
											isAttack[goY][goX] = 9;
										}
									} else if (level[goY][goX] == 11) {
										isAttack[goY][goX] = 500;
										if (safeArray[goY][goX] > 0) {
											isAttack[goY][goX] = 5;
											if (level[y][x] == 2) {
												isAttack[goY][goX] = -9;
											}
										}
									} else if (level[goY][goX] == 9 || level[goY][goX] == 10) {
										isAttack[goY][goX] = 300;
										if (safeArray[goY][goX] > 0) {
											isAttack[goY][goX] = 3;
											if (level[y][x] == 2 || level[y][x] == 5) {
												isAttack[goY][goX] = -5;
											}
										}
									} else if (level[goY][goX] == 12) {
										isAttack[goY][goX] = 100;
										if (safeArray[goY][goX] > 0) {
											isAttack[goY][goX] = 1;
											// Mirrors the other side: a covered 12 scores -3 for
											// every attacker except a 6.
											if (level[y][x] != 6) {
												isAttack[goY][goX] = -3;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return isAttack;
	}
	
	public boolean[][] canGoArea(int[][] level, int x, int y, AtMove eAtMove) {
		int turn = 0;
		if (eAtMove.isBlack()) {
			turn = 1;
		}
		return canGoArea(level, x, y, turn);
	}
	
	/**
	 * The public overloads always leave own pieces out; only getSafeArray asks for them.
	 */
	public boolean[][] canGoArea(int[][] level, int x, int y, int turn) {
		return canGoArea(level, x, y, turn, false); 
	}
	
	/**
	 * Fills a fresh grid through the game and throws NullPointerException if setVeltaRen was
	 * never called.
	 */
	private boolean[][] canGoArea(int[][] level, int x, int y, int turn, boolean bWithOwn) {
		boolean[][] goArea = new boolean[level.length][level[0].length];
		veltaRen.canGoArea(level, goArea, x, y, turn, bWithOwn);		
		return goArea;
	}
	
	/**
	 * Takes the width from row 0, so the grid must be rectangular and have at least one row.
	 */
	public boolean[][] getCopy(boolean[][] level) {
		boolean[][] copy = new boolean[level.length][level[0].length];
		for (int y = 0; y < level.length; y++) {
			for (int x = 0; x < level[0].length; x++) {
				copy[y][x] = level[y][x];
			}				
		}
		
		return copy;
	}	
}
