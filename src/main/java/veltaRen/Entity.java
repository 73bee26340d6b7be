package veltaRen;

/**
 * A numbered puzzle button: the 60 x 40 area that VeltaRenPuzzleState draws at (x, y).
 */
public class Entity {

	private final int	x;
	private final int	y;
	private final int	value;

	public Entity(int x, int y, int value)
	{
		this.x = x;
		this.y = y;
		this.value = value;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getValue()
	{
		return value;
	}

	public boolean contains(int x, int y)
	{
		return x >= this.x && x < this.x + 60 && y >= this.y && y < this.y + 40;
	}
}
