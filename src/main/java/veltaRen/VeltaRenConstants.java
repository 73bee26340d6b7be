/*
 * Holds the game's shared static settings: integer codes for board cells, the two turn values, the
 * goal row indices, timing values, and the locations of the score service. Every field is a
 * compile-time constant except isOnline.
 */
package veltaRen;

public class VeltaRenConstants {

	public final static int		MAX_PASSES				= 3;
	public final static int		MAX_PIECE_CHANGE		= 1;

	/**
	 * Values stored in veltaRen.turn; the puzzle code flips turn between exactly these two.
	 */
	public final static int		TURN_WHITE				= 0;
	public final static int		TURN_BLACK				= 1;

	public final static int		AI_TIME					= -500;
	public final static int		IDLE_TIME				= 10000;
	public final static int		MAX_DEMO_TIME			= 5000;
	public final static int		PUZZLE_TIME				= 2000;

	/**
	 * Rows treated as goal lines; VeltaRenPuzzle counts a move whose last step ends on either row
	 * as a goal shot, unless a king made it.
	 */
	public final static int		GOAL_WHITE_Y			= 0;
	public final static int		GOAL_BLACK_Y			= 14;

	public final static String	HIGHSCORE_GETPHP		= "http://www.game-site.example/veltaren/get_score.php";
	/**
	 * The only non-final field here, so it can be changed at run time.
	 */
	public static boolean        isOnline=true;
	public final static String	HIGHSCORE_SAVEPHP		= "http://www.game-site.example/veltaren/save_score.php";

	/**
	 * Cell codes: 0 is empty, 1 to 6 are white pieces, 7 to 12 are the black pieces in the same
	 * order, so each black code is the white code plus 6, and 13 is the ball.
	 */
	public final static int		FIELD_EMPTY				= 0;
	public final static int		FIELD_KING_WHITE		= 1;
	public final static int		FIELD_QUEEN_WHITE		= 2;
	public final static int		FIELD_BISHOP_WHITE		= 3;
	public final static int		FIELD_KNIGHT_WHITE		= 4;
	public final static int		FIELD_ROOK_WHITE		= 5;
	public final static int		FIELD_PAWN_WHITE		= 6;
	public final static int		FIELD_KING_BLACK		= 7;
	public final static int		FIELD_QUEEN_BLACK		= 8;
	public final static int		FIELD_BISHOP_BLACK		= 9;
	public final static int		FIELD_KNIGHT_BLACK		= 10;
	public final static int		FIELD_ROOK_BLACK		= 11;
	public final static int		FIELD_PAWN_BLACK		= 12;
	public final static int		FIELD_BALL				= 13;

}
