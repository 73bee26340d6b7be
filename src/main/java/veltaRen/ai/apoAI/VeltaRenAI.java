/*
 * Picks a sequence of moves for one side of a grid board using negamax search with alpha-beta
 * bounds. think runs miniMax, which gets every move sequence from createPossibleMoves as
 * "fromX,fromY,toX,toY,piece;" strings and ranks them with getHeuristic through getOptimizedList
 * or getBestSolution. At the root it records its better candidates in currentSolution.
 * makeRandomSolution then fixes one index into that list, and getSolution parses the chosen string
 * into VeltaRenAIMove objects. Only reset clears the search state held in fields and loads the
 * walkable grid the generators read, so reset has to run before each think.
 */
package veltaRen.ai.apoAI;

import veltaRen.AtMove;
import veltaRen.VeltaRenConstants;
import veltaRen.ai.AI;
import veltaRen.ai.VeltaRenAIMove;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VeltaRenAI extends AI{
	/**
	 * Default search depth; getName reports "Easy AI" only when the depth is 1.
	 */
	private final int MAX_DEPTH = 2;
	/**
	 * Cap on ordinary candidates that getOptimizedList keeps for each node deeper than one ply.
	 */
	private final int MAX_STEPS = 40;
	private final int RANDOM_SOLUTION = 1;	
	/**
	 * Root candidates with their scores; the root loop drops the older entry on each improvement,
	 * so normally only the latest is left.
	 */
	private ArrayList<VeltaRenAIHelp> currentSolution = new ArrayList<VeltaRenAIHelp>();
	/**
	 * Depth of the root call, -1 until the first miniMax call after reset; every "depth ==
	 * anfangstiefe" test uses it to recognise the root.
	 */
	private int anfangstiefe = -1;
	/**
	 * Chosen index into currentSolution; -1 means none yet, and once it is set makeRandomSolution
	 * returns at once.
	 */
	private int randomInt = -1;
	private boolean [][] walkable;
	/**
	 * Score of a winning candidate found while ranking, stored with it when the root adopts that
	 * candidate.
	 */
	private int curCost = 0;
	/**
	 * A winning sequence found for the side to move below the root; the root replays it against
	 * each child board to spot a reply that still wins.
	 */
	private String lastGoal;
	private String status;
	private int maxDepth = MAX_DEPTH;
	/**
	 * True until the root starts expanding children; the generators write progress into status
	 * only while it is true.
	 */
	private boolean bFirst = true;
	private boolean bLogging = false;
	/**
	 * First ranked root candidate, used by getSolution and getCurrentSolution when currentSolution
	 * is empty.
	 */
	private String firstSolution = null;
	
	@Override
	public void reset() {
		anfangstiefe = -1;
		randomInt = -1;
		currentSolution.clear();
		walkable = getWalkable();
		bFirst = true;
		bLogging = false;
		curCost = 0;
		lastGoal = null;
		firstSolution = null;
		setBreak(false);
	}
	
	/**
	 * Non-positive depths are ignored and the previous depth stays.
	 */
	public void setSearchDepth(int searchDepth){
		if(searchDepth > 0)
			maxDepth = searchDepth;
	}
	
	/**
	 * Uses the chosen entry, or firstSolution when none is stored. The 5th field (the piece) goes
	 * first to VeltaRenAIMove.
	 */
	private ArrayList<VeltaRenAIMove> getSolution(){
		// Stays "" when no candidate is stored and no fallback exists, which yields an empty list.
		String currentSolution = "";
		if(this.currentSolution.size() <= 0 && firstSolution != null)
			currentSolution = firstSolution;
		else if(this.currentSolution.size() > 0 && randomInt >= 0)
			currentSolution = this.currentSolution.get(randomInt).getMoves();
		ArrayList<VeltaRenAIMove>solution = new ArrayList<VeltaRenAIMove>();
		if(currentSolution.length() > 0){						
			String moves[] = currentSolution.split(";");
			// Stops at the first empty piece, so the trailing ";" of a sequence adds no move.
			for(int k=0;k<moves.length && moves[k].length() != 0; k++){
				String values[] = moves[k].split(",");
				solution.add(new VeltaRenAIMove(
					Integer.parseInt(values[4]),
					Integer.parseInt(values[0]), 
					Integer.parseInt(values[1]), 
					Integer.parseInt(values[2]),
					Integer.parseInt(values[3])
				));
			}	
			return solution;
		}
		return solution;
	}
	
	/**
	 * Expects randomInt to be set whenever the list is non-empty; with an empty list it returns
	 * firstSolution, which may be null.
	 */
	private String getCurrentSolution(){
		if(currentSolution.size() <= 0)
			return firstSolution;		
		return currentSolution.get(randomInt).getMoves();
	}
	
	/**
	 * Returns the best value for turn: each child value is the negation of the opponent's search
	 * with bounds swapped and negated. Only the root, where depth equals anfangstiefe, writes
	 * currentSolution and finally calls makeRandomSolution.
	 */
	private int miniMax(int turn, int depth, int level[][], int alpha, int beta){	
		if(isBreak())
			makeRandomSolution();
		
		// The child gets turn+1, so 2 wraps back to 0 here.
		if(turn > 1)
			turn = 0;
		if(depth == 0 || noMoveAvaible(level))
			return getHeuristic(turn, level, false);
		
		if(anfangstiefe < 0)
			anfangstiefe = depth;
				
		// One-element array so hasGoal and getOptimizedList can report an index back; -1 means no
		// goal move.
		int ready[] = {-1};
		int maxWert = alpha;
		ArrayList<String> resultList = new ArrayList<String>();							
		
		// The generator applies and undoes moves on the board it receives, so it gets a copy.
		createPossibleMoves(getCopy(level), turn, VeltaRenConstants.MAX_PIECE_CHANGE, VeltaRenConstants.MAX_PASSES, resultList);	
										
		if(depth > 1){
			// Only the top-ranked candidates are searched. The first one is kept as a fallback for
			// when no root result is stored; a break during the ranking leaves the list empty.
			resultList = getOptimizedList(resultList, turn, level, ready);			
			if(firstSolution == null && resultList.size() > 0)
				firstSolution = resultList.get(0);
		}else if(anfangstiefe == 1){
			hasGoal(turn, resultList, ready);
			if(ready[0] >= 0)
				currentSolution.add(new VeltaRenAIHelp(resultList.get(ready[0]), curCost));
			else
				currentSolution.add(new VeltaRenAIHelp(getBestSolution(resultList, turn, level, ready), 0));	
			makeRandomSolution();
			return 0;
		}
		
		if(resultList.size() == 0)
			return getHeuristic(turn, level, false);			
		else{							
			hasGoal(turn, resultList, ready);
			
			// With no goal move, every remaining candidate is searched in list order.
			if(ready[0] < 0){								
				int i;
				int otherTurn = turn + 1;
				if(otherTurn > 1)
					otherTurn = 0;
				for(i=0;i<resultList.size();i++){	
					// A break at the root still commits a choice before the large negative value
					// is returned.
					if(isBreak()){
						if(depth == anfangstiefe)
							makeRandomSolution();
						return -100000000;
					}
					bFirst = false;
					String result = resultList.get(i);					
					int [][] newLevel = getNewLevel(result, level);
					int wert = -10000000;		
					
					if(isBreak()){
						makeRandomSolution();
						break;
					}
					
					// A child is scored as lost, without searching it, when the opponent's earlier
					// winning sequence still plays out legally on the new board.
					if(depth == anfangstiefe && lastGoal != null && checkResult(lastGoal, newLevel, otherTurn))
								wert = -100000000;
					else{				
						if(depth == anfangstiefe)
							lastGoal = null;	
						// Example with the root bounds -111111111 and 111111111: the first child
						// is searched with (-111111111, 111111111); once one scores 300, the next
						// child gets (-111111111, -300), so its search can stop as soon as a reply
						// shows it is no better than 300.
						wert = -miniMax(turn+1, depth-1, newLevel, -(beta), -maxWert);
						if(depth == anfangstiefe && bLogging == true)
							bLogging = false;
					}
					if(depth == anfangstiefe)
						status = "Turn " + (i+1) + " of " + resultList.size() + " with value " + wert + " [lastBestValue=" + maxWert + "]";					
					// Ties never replace maxWert, so the earliest of equal candidates stands; no
					// update happens after a break.
					if(wert > maxWert && !isBreak()){
						maxWert = wert;
						// Beta cutoff: the parent already has an alternative at least this good,
						// so the rest of this node's candidates are skipped.
						if (maxWert >= beta){
							return maxWert;
						}
						if(depth == anfangstiefe){
							// Adding a second entry removes the first, so only the latest
							// improvement is kept.
							currentSolution.add(new VeltaRenAIHelp(result, wert));
							if(currentSolution.size() > 1)
								currentSolution.remove(0);
						}
					}
				}
			}else{				
				// A goal move at the root is stored with curCost; below the root it is remembered
				// in lastGoal and reported as a win.
				if(anfangstiefe == depth)
					currentSolution.add(new VeltaRenAIHelp(resultList.get(ready[0]), curCost));
				else{
					lastGoal = resultList.get(ready[0]);	
					return 100000000;
				}
			}
			if(anfangstiefe == depth)
				makeRandomSolution();	
			return maxWert;
		}	
	}
	
	/**
	 * The substrings match a move whose last two fields are target row 14 or 0 and value 13, so
	 * turn 0 looks for value 13 reaching row 14 and turn 1 for it reaching row 0. The first match
	 * wins; with no match ready keeps its value, so an index already set by getOptimizedList
	 * survives.
	 */
	private void hasGoal(int turn, ArrayList<String> resultList, int []ready){	
		for(int i=0;i<resultList.size();i++){
			if(turn == 0){
				if(resultList.get(i).indexOf(",14,13;") >= 0){
					ready[0] = i;
					break;
				}
			}else{
				if(resultList.get(i).indexOf(",0,13;") >= 0){
					ready[0] = i;
					break;
				}
			}	
		}		
	}
	
	/**
	 * Prints the board row by row, padding values below 10 to two digits; miniMax clears bLogging
	 * after each root child search.
	 */
	public void startLogging(int [][]level){
		bLogging = true;
		System.out.println();
		for(int y=0;y<level.length;y++){
			for(int x=0;x<level[0].length;x++){
				if(level[y][x] < 10)
					System.out.print("0");
				System.out.print(level[y][x] + " ");
			}
			System.out.println();
		}
		System.out.println();
	}
	
	@Override
	public String getStatus(){
		return status;
	}
	
	// each move is encoded as "fromX,fromY,toX,toY,piece;"
	private int [][] getNewLevel(String result, int []level[]){
		String moves[] = result.split(";");
		int [][] newLevel = getCopy(level);
		for(int k=0;k<moves.length && moves[k].length() != 0; k++){
			String values[] = moves[k].split(",");
			// Moves apply in order on one copy, so each sees the earlier ones: the target takes
			// the source value and the source becomes 0.
			newLevel[Integer.parseInt(values[3])][Integer.parseInt(values[2])] = newLevel[Integer.parseInt(values[1])][Integer.parseInt(values[0])];
			newLevel[Integer.parseInt(values[1])][Integer.parseInt(values[0])] = 0;
		}	
		return newLevel;
	}
	
	/**
	 * Accepts the sequence only if each step lies in canGoArea from its source on the board as
	 * updated so far. Value-13 moves spend passes and others spend pieceChange. Example: two
	 * value-13 moves with one pass left make passes -1 and return false.
	 */
	private boolean checkResult(String result, int [][]level, int turn){		
		int [][] myLevel = getCopy(level);
		int pieceChange = VeltaRenConstants.MAX_PIECE_CHANGE;
		int passes = VeltaRenConstants.MAX_PASSES;
		String moves[] = result.split(";");
		for(int i=0;i<moves.length && moves[i].length() != 0; i++){	
			String values[] = moves[i].split(",");
			boolean [][] bGo = canGoArea(myLevel, Integer.parseInt(values[0]), Integer.parseInt(values[1]), turn);
			if(!bGo[Integer.parseInt(values[3])][Integer.parseInt(values[2])])
				return false;
			else
			{
				if(myLevel[Integer.parseInt(values[1])][Integer.parseInt(values[0])] == 13)
					passes--;
				else
					pieceChange--;
				if(pieceChange < 0 || passes < 0)
					return false;
				else{
					myLevel[Integer.parseInt(values[3])][Integer.parseInt(values[2])] = myLevel[Integer.parseInt(values[1])][Integer.parseInt(values[0])];
					myLevel[Integer.parseInt(values[1])][Integer.parseInt(values[0])] = 0;
				}
			}
		}	
		return true;		
	}
			
	/**
	 * Among entries scored above 90000000 the one with the shortest string wins; for example,
	 * winning strings of 24 and 12 characters give the 12-character one. Without a winner, entries
	 * below -9000000 count as losing and a random other entry is taken. An empty list gives index
	 * 0, and getCurrentSolution then falls back to firstSolution.
	 */
	private void makeRandomSolution(){		
		if(randomInt != -1)
			return;
		int i;
		int heuristic;
		boolean findSolution = false;		
		int length = -1;	
		ArrayList<String>worstSolution = new ArrayList<String>();
		for(i=0;i<currentSolution.size();i++){
			heuristic = currentSolution.get(i).getCost();
			if(heuristic > 90000000){				
				if(randomInt >= 0 && length > currentSolution.get(i).getMoves().length() || randomInt == -1){
					randomInt = i;
					length = currentSolution.get(i).getMoves().length();
					findSolution = true;					
				}					
			}else if(heuristic < -9000000)
				worstSolution.add(currentSolution.get(i).getMoves());								
		}
		
		if(!findSolution){
			// Starts at a random index and walks cyclically past losing entries; the loop ends
			// because at least one entry is not losing.
			if(worstSolution.size() != currentSolution.size()){
				randomInt = (int)(Math.random() * currentSolution.size());
				while(worstSolution.contains(currentSolution.get(randomInt).getMoves())){
					randomInt++;
					if(randomInt >= currentSolution.size())
						randomInt = 0;
				}
			}
			else
				randomInt = (int)(Math.random() * currentSolution.size());
		}		
		
		System.out.println("Result: " + getCurrentSolution());						
	}
	
	/**
	 * Terminal when value 13 sits on the first or last row, when a side has no values 1 to 12, or
	 * when exactly one cell holds 1 or 7; with neither present that last rule does not apply.
	 */
	private boolean noMoveAvaible(int level[][]){
		int countKings = 0;
		int countBlack = 0;
		int countWhite = 0;
		for(int y=0;y<level.length;y++){
			for(int x=0;x<level[0].length;x++){
				if(level[y][x] == 7 || level[y][x] == 1)
					countKings++;
				if(level[y][x] > 0 && level[y][x] < 13){
					if(level[y][x] < 7)
						countWhite++;
					else
						countBlack++;
				}
				if(level[y][x] == 13 && (y == 0 || y == level.length-1))
					return true;
			}
		}
		if(countBlack == 0 || countWhite == 0)
			return true;					
		else
			if(countKings == 1)
				return true;
		return false;
	}
	
	/**
	 * Needs a non-empty list. secondResult is the best that was displaced, not the overall
	 * runner-up: for costs 5, 8, 6 it ends as the first candidate and result as the second. At
	 * most 100000 candidates are scored, and a score above 90000000 is returned at once.
	 */
	private String getBestSolution(ArrayList<String>resultList, int turn, int level[][], int []ready){		
		String result = resultList.get(0); 
		int maxCost = getHeuristic(turn, getNewLevel(result, level), true);
		int cost;
		String secondResult = result;
		for(int i=1;i<resultList.size() && i<100000;i++){
			if(isBreak())
				return result;
			cost = getHeuristic(turn, getNewLevel(resultList.get(i), level), true);
			if(cost > maxCost){
				secondResult = result;
				maxCost = cost;
				result = resultList.get(i);	
				if(cost > 90000000)
					return result;
			}
			status = "Current Check: " + i + " with cost: " + cost + "; current best cost: " + maxCost;
		}	
		// True in about one call in four, which then returns the displaced best.
		if(Math.random() * 100 > 75)
			return secondResult;
		else
			return result;
	}
	
	/**
	 * Scores each candidate by the board it produces. The first one scoring above 90000000 is
	 * returned alone with ready set to 0 and curCost set. Otherwise the survivors are returned
	 * sorted by score, highest first.
	 */
	private ArrayList<String> getOptimizedList(ArrayList<String>resultList, int turn, int level[][], int []ready){
		ArrayList<String> returnList = new ArrayList<String>();
		ArrayList<VeltaRenAIHelp>helpList = new ArrayList<VeltaRenAIHelp>();
		ArrayList<VeltaRenAIHelp>helpKingList = new ArrayList<VeltaRenAIHelp>();
		for(int i=0;i<resultList.size();i++){
			if(isBreak())
				return returnList;
			String moves[] = resultList.get(i).split(";");
			int [][] newLevel = getCopy(level);
			for(int k=0;k<moves.length && moves[k].length() != 0; k++){
				String values[] = moves[k].split(",");
				newLevel[Integer.parseInt(values[3])][Integer.parseInt(values[2])] = newLevel[Integer.parseInt(values[1])][Integer.parseInt(values[0])];
				newLevel[Integer.parseInt(values[1])][Integer.parseInt(values[0])] = 0;
			}
			int cost = getHeuristic(turn, newLevel, true);
			if(cost > 90000000){
				returnList.add(resultList.get(i));	
				ready[0] = 0;
				curCost = cost;
				return returnList;
			}
			else if((resultList.get(i).indexOf(",1;") > 0 || resultList.get(i).indexOf(",7;") > 0) && resultList.get(i).length() <= 13){
				helpKingList.add(new VeltaRenAIHelp(resultList.get(i), cost));
			}
			else{
				// The list is capped at MAX_STEPS and kept sorted once full, so a candidate goes in only
				// if it beats the weakest entry, which is then dropped.
				if(helpList.size() < MAX_STEPS)
					helpList.add(new VeltaRenAIHelp(resultList.get(i), cost));
				else if(cost > helpList.get(helpList.size()-1).getCost()){
					helpList.add(0, new VeltaRenAIHelp(resultList.get(i), cost));
				}
			}
			if(helpList.size() >= MAX_STEPS){
				sortArrayList(helpList);
				if(helpList.size() > MAX_STEPS)
					helpList.remove(helpList.size()-1);
			}
		}	
		// The uncapped list joins the capped one before the final sort; the stable sort keeps its
		// entries ahead of others with equal cost.
		for(int i=0;i<helpKingList.size();i++)
			helpList.add(0, helpKingList.get(i));
		sortArrayList(helpList);
		for(int i=0;i<helpList.size();i++){
			returnList.add(helpList.get(i).getMoves());		
			// Winners already returned early, so ready is set here only if such a score survives;
			// the last one wins.
			if(helpList.get(i).getCost() > 90000000){
				ready[0] = i;
				curCost = helpList.get(i).getCost();
			}
		}
		return returnList;
	}
	
	private void sortArrayList(ArrayList<VeltaRenAIHelp>helpList){
		// Sorts by cost, highest first; Collections.sort is stable, so equal costs keep their
		// current order.
		Collections.sort(helpList, new Comparator<VeltaRenAIHelp>(){
			@Override
			public int compare(VeltaRenAIHelp o1, VeltaRenAIHelp o2) {
				if(o1.getCost() < o2.getCost())
					return 1;
				else if(o1.getCost() > o2.getCost())
					return -1;
				return 0;
			}
		});
	}
	
	/**
	 * Deep copy that assumes a rectangular board with at least one row.
	 */
	private int [][] getCopy(int [][]level){
		int [][] copy = new int[level.length][level[0].length];
		for(int y=0;y<level.length;y++)
		for(int x=0;x<level[0].length;x++)
			copy[y][x] = level[y][x];
		return copy;
	}
	
	/**
	 * Collects every move sequence for turn, each prefix as its own entry. A piece move is allowed
	 * only while pieceMove is exactly 1 and drops it to 0. Each value-13 move uses up one pass.
	 * Each move is applied to level, extended by the other overload and then undone.
	 */
	private ArrayList<String> createPossibleMoves(int level[][], int turn, int pieceMove, int passes, ArrayList<String>resultList){		
		String oldString = "";
		int y;
		int x;
		int goX;
		int goY;
		int start = 0;
		int add = 1;
		int oldStep;		
		boolean [][]goArea;
		
		// Turn 0 scans rows from the last one upward and turn 1 from row 0 downward, for sources
		// and targets alike, which fixes the candidate order.
		if(turn == 0){
			start = level.length-1;
			add = -1;
		}	
				
		boolean bNext = true;
		
		for(y=start;y<level.length && y>=0;y+=add){
			for(x=0;x<level[0].length;x++){
				if(!walkable[y][x])
					continue;
				
				if(bFirst)
					status = "Current: Check moves " + resultList.size() + ", turn=" + turn;
				// A deeper call hit a finished board, so the scan stops at the next walkable cell.
				if(bNext == false)
					return resultList;
				// Own pieces are values 1 to 6 for turn 0 and 7 to 12 for turn 1.
				if(pieceMove == 1 && (turn == 0 && level[y][x] > 0 && level[y][x] < 7 || turn == 1 && level[y][x] > 6 && level[y][x] < 13)){
					goArea = canGoArea(level, x, y, turn);
					for(goY=start;goY<level.length && goY >= 0;goY+=add){
						for(goX=0;goX<level[0].length;goX++){
							if(!goArea[goY][goX])
								continue;
							resultList.add(oldString + x + "," + y + "," + goX + "," + goY + "," + level[y][x] + ";");					
							oldStep = level[goY][goX];
							level[goY][goX] = level[y][x];
							level[y][x] = 0;
							
							// Returns without undoing the move; the board is miniMax's copy, so
							// the caller's level is unaffected.
							if(noMoveAvaible(level))
								return resultList;
							
							bNext = createPossibleMoves(turn, level, pieceMove-1, passes, resultList);
							level[y][x] = level[goY][goX];
							level[goY][goX] = oldStep;
						}
					}												
				}else{					
					// Value 13 may be moved by either side while passes remain.
					if(level[y][x] == 13 && passes > 0){
						goArea = canGoArea(level, x, y, turn);
						for(goY=start;goY<level.length && goY >= 0;goY+=add){
							for(goX=0;goX<level[0].length;goX++){
								if(!goArea[goY][goX])
									continue;
								resultList.add(oldString + x + "," + y + "," + goX + "," + goY + "," + level[y][x] + ";");					
								oldStep = level[goY][goX];
								level[goY][goX] = level[y][x];
								level[y][x] = 0;
								
								if(noMoveAvaible(level))
									return resultList;
								
								bNext = createPossibleMoves(turn, level, pieceMove, passes-1, resultList);
								level[y][x] = level[goY][goX];
								level[goY][goX] = oldStep;
							}
						}
					}								
				}				
			}
		}		
		
		return resultList;
	}
	
	/**
	 * Extends the sequence that was the last entry when called; oldString is fixed here, so
	 * sibling moves all build on the same prefix.
	 */
	private boolean createPossibleMoves(int turn, int level[][], int pieceMove, int passes, ArrayList<String>resultList){		
		String oldString = resultList.get(resultList.size()-1);
		int y;
		int x;
		int goX;
		int goY;
		int start = 0;
		int add = 1;
		int oldStep;		
		boolean [][]goArea;
		
		if(turn == 0){
			start = level.length-1;
			add = -1;
		}	
		
		if(bFirst)
			status = "Current: To check moves " + resultList.size() + ", turn = " + turn;
		
		for(y=start;y<level.length && y>= 0;y+=add){
			for(x=0;x<level[0].length;x++){
				if(!walkable[y][x])
					continue;
				
				if(pieceMove == 1 && (turn == 0 && level[y][x] > 0 && level[y][x] < 7 || turn == 1 && level[y][x] > 6 && level[y][x] < 13)){
					goArea = canGoArea(level, x, y, turn);
					for(goY=start;goY<level.length && goY >= 0;goY+=add){
						for(goX=0;goX<level[0].length;goX++){
							if(!goArea[goY][goX])
								continue;
							resultList.add(oldString + x + "," + y + "," + goX + "," + goY + "," + level[y][x] + ";");					
							oldStep = level[goY][goX];
							level[goY][goX] = level[y][x];
							level[y][x] = 0;
							
							// Undoes the move before returning false so the caller's own undo
							// restores the right board.
							if(noMoveAvaible(level)){
								level[y][x] = level[goY][goX];
								level[goY][goX] = oldStep;
								return false;
							}							
											
							createPossibleMoves(turn, level, pieceMove-1, passes, resultList);
							level[y][x] = level[goY][goX];
							level[goY][goX] = oldStep;								
						}
					}												
				}else if(level[y][x] == 13 && passes > 0){
					goArea = canGoArea(level, x, y, turn);
					for(goY=start;goY<level.length && goY >= 0;goY+=add){
						for(goX=0;goX<level[0].length;goX++){
							if(!goArea[goY][goX])
								continue;
							resultList.add(oldString + x + "," + y + "," + goX + "," + goY + "," + level[y][x] + ";");					
							oldStep = level[goY][goX];
							level[goY][goX] = level[y][x];
							level[y][x] = 0;
							
							if(noMoveAvaible(level)){
								level[y][x] = level[goY][goX];
								level[goY][goX] = oldStep;
								return false;
							}							
							
							createPossibleMoves(turn, level, pieceMove, passes-1, resultList);
							level[y][x] = level[goY][goX];
							level[goY][goX] = oldStep;
						}
					}
				}				
			}
		}		
		
		return true;
	}
		
	/**
	 * Scores level for turn: add is +1 for turn 0 and -1 for turn 1, so values 1 to 6 count
	 * positive for turn 0 and values 7 to 12 for turn 1. Example for turn 1: an extra value-2
	 * piece adds -900.
	 */
	private int getHeuristic(int turn, int [][]level, boolean bOwn){
		int result = 0;
		int add = 1;
		if(turn == 1)
			add = -1;
		
		int searchKingBlack = 0;
		int searchKingWhite = 0;	
		int countBlack = 0;
		int countWhite = 0;
		for(int y=0;y<level.length;y++){
			for(int x=0;x<level[0].length;x++){			
				if(level[y][x] == 13){						
					// Value 13 on row 0 costs turn 0 100000000 and on the last row gains it as
					// much; turn 1 gets the reverse.
					if(y+1 == level.length || y == 0){
						if(y==0)
							result -=100000000 * add;
						else
							result +=100000000 * add;
					}
					// These cell bonuses are not multiplied by add, so they favour whichever turn
					// is being scored.
					if(turn == 1){
						if(x==0 && y == 5 || x==8 && y == 5)
							result += 10;
					}
					else if(x==0 && y == 9 || x==8 && y ==9)
						result += 10;					
					
					// Each piece next to value 13 adds a per-type weight, from 10 up to 90, times
					// add, whichever side it belongs to.
					for(int ballY=y-1;ballY<=y+1;ballY++){
						for(int ballX=x-1;ballX<=x+1;ballX++){
							if(ballX < 0 || ballX >= level[0].length || ballY < 0 || ballY >= level.length)
								continue;
							if(ballX == x && ballY == y)
								continue;
							if(level[ballY][ballX] > 0 && level[ballY][ballX] < 13){												
								if(level[ballY][ballX] == 6)
									result += 10 * add;
								else if(level[ballY][ballX] == 1)
									result += 20 * add;
								else if(level[ballY][ballX] == 3 || level[ballY][ballX] == 4)
									result += 30 * add;
								else if(level[ballY][ballX] == 5)
									result += 50 * add;
								else if(level[ballY][ballX] == 2)
									result += 90 * add;
								
								if(level[ballY][ballX] == 12)
									result += 10 * add;
								else if(level[ballY][ballX] == 7)
									result += 20 * add;
								else if(level[ballY][ballX] == 9 || level[ballY][ballX] == 10)
									result += 30 * add;
								else if(level[ballY][ballX] == 11)
									result += 50 * add;
								else if(level[ballY][ballX] == 8)
									result += 90 * add;								
							}
						}
					}
				}	
				if(level[y][x] > 0 && level[y][x] < 13){
					if(turn == 1){
						if(x==0 && y == 5 || x==8 && y == 5)
							result += 20;
						if(x==4 && y == 13)
							result += 40;						
					}
					else{
						if(x==0 && y == 9 || x==8 && y ==9)
							result += 20;
						if(x==4 && y == 1)
							result += 40;
					}
					if(level[y][x] < 7)
						countWhite++;
					else
						countBlack++;			
					if(level[y][x] == 1){
						searchKingWhite = 1;						
						result += add * 1000;
					}
					else if(level[y][x] == 7){
						searchKingBlack = 1;
						result -= add * 1000;
					}
					if(level[y][x] == 2)
						result += add * 900;
					else if(level[y][x] == 8)
						result -= add * 900;
					if(level[y][x] == 3 || level[y][x] == 4)
						result += add * 300;
					else if(level[y][x] == 9 || level[y][x] == 10)
						result -= add * 300;
					if(level[y][x] == 5)
						result += add * 500;
					else if(level[y][x] == 11)
						result -= add * 500;
					if(level[y][x] == 6)
						result += add * 100;
					else if(level[y][x] == 12)
						result -= add * 100;					
				}			
			}
		
		}
		
		// A side with no pieces gives its opponent a win-sized score.
		if(countBlack == 0)
			result += 100000000 * add;
		if(countWhite == 0)
			result -= 100000000 * add;			
		
		// Applies only when at least one of values 1 and 7 is on the board; the side missing its
		// one then loses.
		if(searchKingBlack != 0 || searchKingWhite != 0){
			if(searchKingBlack == 0)
				result += 100000000 * add;
			if(searchKingWhite == 0)
				result -= 100000000 * add;	
		}
		
		// Each of columns 3 and 5 with none of the scored side's pieces in its own half of the
		// rows costs 100.
		boolean isThridLineFree = true;
		boolean isFifthLineFree = true;
		
		if(turn == 0)
		{
			for(int y=0;y<level.length/2;y++){
				if(level[y][3] > 0 && level[y][3] < 7)
					isThridLineFree = false;
				if(level[y][5] > 0 && level[y][5] < 7)
					isFifthLineFree = false;
			}
		}else
		{
			for(int y=level.length-1;y>=level.length/2;y--){
				if(level[y][3] > 6 && level[y][3] < 13)
					isThridLineFree = false;
				if(level[y][5] > 6 && level[y][5] < 13)
					isFifthLineFree = false;
			}
		}
		
		if(isThridLineFree)
			result -= 100;
		if(isFifthLineFree)
			result -= 100;		
		
		int [][] isSafe = getSafeArray(level, turn);			
		int [][] isAttack = getAttackArray(level, turn);
		
		for(int y=0;y<level.length;y++){
			for(int x=0;x<level[0].length;x++){
				if(level[y][x] > 0 && level[y][x] < 13){								
					// With bOwn, own pieces whose attack value exceeds 8 add that value.
					if((turn == 0 && level[y][x] < 7 || turn == 1 && level[y][x] > 6) && bOwn){						
						if(isAttack[y][x] > 8)
							result += isAttack[y][x];
					}
					// For each opposing piece, every own piece in its reach that is not marked
					// safe subtracts its own value; for example, a reachable unprotected value-5
					// piece costs 500 for turn 0.
					if((turn == 0 && level[y][x] > 6 || turn == 1 && level[y][x] < 7)){
						int addFigure = 0;
						if(turn == 1)							
							addFigure += 6;		

						boolean [][] goArea = canGoArea(level, x, y, turn);	
						
						for(int goY=0;goY<level.length;goY++){
							for(int goX=0;goX<level[0].length;goX++){
								if(level[goY][goX] > 0 && level[goY][goX] < 13 && goArea[goY][goX] && (turn == 0 && level[goY][goX] < 7 || turn == 1 && level[goY][goX] > 6) && isSafe[goY][goX] == 0){									
									if(level[goY][goX] == 1 + addFigure)
										result -= 1000;
									if(level[goY][goX] == 2 + addFigure)
										result -= 900;
									if(level[goY][goX] == 3 + addFigure || level[goY][goX] == 4 + addFigure)
										result -= 300;	
									if(level[goY][goX] == 5 + addFigure)
										result -= 500;
									if(level[goY][goX] == 6 + addFigure)
										result -= 100;								
								}
							}
						}									
					}
				}
			}
		}	
		
		return result;
	}

	@Override
	public String getName() {		
		// Depth 1 is "Easy AI"; every other depth is "Medium AI".
		if(maxDepth == 1)
			return "Easy AI";
		else
			return "Medium AI";
	}

	@Override
	public ArrayList<VeltaRenAIMove> think(int[][] level, AtMove eAtMove) {
		int turn = 0;
		if(eAtMove.isBlack()){
			turn = 1;
		}
		status = "start to think";
		miniMax(turn, maxDepth, level, -111111111, 111111111);
		return getSolution();
	}
}
