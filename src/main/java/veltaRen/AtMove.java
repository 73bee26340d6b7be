/*
 * Two-valued side to move; change returns the opposite side, so applying it twice gives back the
 * starting value.
 */
package veltaRen;

public enum AtMove {
    WHITE, BLACK;
    public boolean isWhite()
    {
        if(this==WHITE)
            return true;
        else
            return false;
    }
    public boolean isBlack()
    {
        if(this==BLACK)
            return true;
        else
            return false;
    }
    public AtMove change()
    {
        switch(this)
        {
            case WHITE: return BLACK;
            // Only BLACK reaches default.
            default: return WHITE;
        }
    }
}
