/*
 * Carries one move of a piece code from a start cell to a destination cell and animates it. Each
 * think(delta) call moves the float position curX/curY toward the destination, clamping at the
 * target, until isCompleted reports arrival.
 */
package veltaRen.ai;

public class VeltaRenAIMove {
	private int figure;
	private int startX;
	private int startY;
	/**
	 * Animated position; it starts at the start cell.
	 */
	private float curX;
	private float curY;
	private int destinationX;
	private int destinationY;
	
	public VeltaRenAIMove(int figure, int startX, int startY, int destinationX, int destinationY) {
		this.figure = figure;
		this.startX = startX;
		this.startY = startY;
		this.destinationX = destinationX;
		this.destinationY = destinationY;
		this.curX = startX;
		this.curY = startY;
	}
	
	public boolean isCompleted() {
		// Exact float comparison holds because think snaps the position onto the integer
		// destination.
		if ((destinationX == curX) && (destinationY == curY)) {
			return true;
		}
		return false;
	}
	
	/**
	 * A diagonal step moves delta/400 on each axis, so delta 100 gives 0.25. Other moves go 1.41
	 * times as far along a single axis, about 0.3525. Codes 10 and 4 always take the single-axis
	 * branch, so a diagonal move for them finishes X before Y.
	 */
	public void think(int delta) {
		if (!isCompleted()) {
			// diagonal moves advance on both axes; straight moves go faster along a single axis
			if ((destinationX != startX) && (destinationY != startY) && (figure != 10) && (figure != 4)) {
				if (destinationX < curX) {
					curX -= (float)delta / 400;
					if (curX <= destinationX) {
						curX = destinationX;
					}
				} else {
					curX += (float)delta / 400;
					if (curX >= destinationX) {
						curX = destinationX;
					}
				}
				
				if (destinationY < curY) {
					curY -= (float)delta / 400;
					if (curY <= destinationY) {
						curY = destinationY;
					}
				} else {
					curY += (float)delta / 400;
					if (curY >= destinationY) {
						curY = destinationY;
					}
				}
			} else {
				if (destinationX != curX) {
					if (destinationX < curX) {
						curX -= (float)delta / 400 * 1.41F;
						if (curX <= destinationX) {
							curX = destinationX;
						}
					} else {
						curX += (float)delta / 400 * 1.41F;
						if (curX >= destinationX) {
							curX = destinationX;
						}
					}
				} else {
					if (destinationY < curY) {
						curY -= (float)delta / 400 * 1.41F;
						if (curY <= destinationY) {
							curY = destinationY;
						}
					} else {
						curY += (float)delta / 400 * 1.41F;
						if (curY >= destinationY) {
							curY = destinationY;
						}
					}
				}
			}			
		}
	}

	public int getFigure() {
		return figure;
	}

	public int getStartX() {
		return startX;
	}

	public int getStartY() {
		return startY;
	}

	public int getDestinationX() {
		return destinationX;
	}

	public int getDestinationY() {
		return destinationY;
	}

	public float getCurX() {
		return curX;
	}

	public float getCurY() {
		return curY;
	}	
	
	/**
	 * Output reads "From sx, sy TO dx, dy FIGURE = f".
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("From ");
		s.append(startX);
		s.append(", ");
		s.append(startY);		
		s.append(" TO ");
		s.append(destinationX);
		s.append(", ");
		s.append(destinationY);
		s.append(" FIGURE = ");
		s.append(figure);		
		
		return s.toString();
	}
}
