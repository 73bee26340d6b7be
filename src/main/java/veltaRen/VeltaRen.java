/*
 * Runs a two-player board game on a 9-column by 15-row grid inside a fixed 480x800 Swing panel; a
 * side scores by moving the ball into a goal row or by capturing the opponent's piece 1 or 7. One
 * background thread in run() advances logic in fixed 10 ms ticks, routes the mouse flags to the
 * handler of the current screen state, and renders each frame into an offscreen image. The board
 * array level, the goArea highlight grid and the turn counters are shared by human input
 * (moveFigure), the AI path (thinkAI, startAI, stepAI), demo replay and puzzle mode. Legal targets
 * for pieces and ball come from canGoArea and checkPosition.
 */
package veltaRen;

import veltaRen.ai.AI;
import veltaRen.ai.VeltaRenAIMove;
import veltaRen.ai.apoAI.VeltaRenAI;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Acts as its own mouse listener and Runnable: the event thread only writes the mouse fields, and
 * the game thread started by start() reads and clears them each tick.
 */
public class VeltaRen extends JPanel implements Runnable, MouseListener, MouseMotionListener {
	private static final long  serialVersionUID  = 1L;

	/**
	 * Last cursor position in panel pixels, written by mouseMoved and mouseDragged and compared
	 * against hard-coded hit boxes on the 480x800 layout.
	 */
	private int                mouseX;

	private int                mouseY;

	/**
	 * Set on mouse release or click and cleared at the end of the first tick that sees it, so one
	 * release is handled in one tick only.
	 */
	private boolean            bMouseClick;

	/**
	 * Set on press; moveFigure uses it to pick up a piece, while the release (bMouseClick) drops
	 * it. Cleared together with bMouseClick and when a button must not also act on the board.
	 */
	private boolean            bMousePressed;

    /**
     * Filled in run(): all cells are walkable except rows 0 and 14 outside columns 3 to 5, so only
     * three goal cells exist at each end.
     */
    public boolean[][]         isWalkable;                              //Welche Felder betreten werden dürfen

	/**
	 * Limited by VeltaRenConstants.MAX_PASSES; the HUD shows MAX_PASSES minus pass as the
	 * remaining ball moves.
	 */
	protected int              pass            = 0;                     //Zählt wie oft der spieler schon gepasst hat

	/**
	 * Also indexes player[] and selects the colour strip in iColor.
	 */
	protected int              turn            = 0;                     //0=Weiß ist am Zug, 1=Schwarz ist am Zug

	private int                scoreWhite      = 0;                     //Tore für weiß

	private int                scoreBlack      = 0;                     //Tore für schwarz

	/**
	 * Zero means nothing is selected; otherwise a code 1 to 13, with selectedFigureX/Y holding its
	 * cell in board, not mirrored screen, coordinates.
	 */
	private int                selectedFigure  = 0;                     //Welche Figur wurde angeklickt

	private int                selectedFigureX = 0;

	private int                selectedFigureY = 0;

	/**
	 * Offset of the press point inside the picked cell, so the dragged sprite keeps the same grab
	 * point under the cursor.
	 */
	private int                selectedChangeX = 0;                     //Um wieviel wurde das Ziehen der Momentanen Figur verändert

	private int                selectedChangeY = 0;

	/**
	 * drawMessage chooses a pre-rendered image by substrings such as "ooo", "urn", "lack" and
	 * "think", so new wording must keep those substrings to get the image.
	 */
	private String             message         = "";

	/**
	 * Milliseconds left for the banner; while positive, the tick skips all per-state input and AI
	 * move stepping.
	 */
	private int                messageTime     = 0;

	/**
	 * Number of non-ball moves made this turn; nonzero blocks picking another piece and, once the
	 * ball can no longer be passed, ends the turn.
	 */
	protected int              pieceChange     = 0;

	/**
	 * True after a release on the piece's own cell, which switches moveFigure from drag-and-drop
	 * to click-then-click-target.
	 */
	private boolean            bFirstClick     = false;

	/**
	 * Set on a button-3 release; moveFigure then aims the drop at cell (0,0), which isWalkable
	 * blocks, so the selection is dropped without a move.
	 */
	private boolean            bRightClick     = false;

	/**
	 * True while the worker thread from thinkAI is inside ai.think; the tick then only counts
	 * think time and watches the menu button.
	 */
	private boolean            bThink          = false;

	/**
	 * Set by startAI once a checked move list sits in solution; stepAI clears it after the last
	 * move of the list.
	 */
	private boolean            aiTurn          = false;				     //Die KI führt gerade ihren Zug aus

	/**
	 * Entry 0 is the move being animated; stepAI removes entries as they finish.
	 */
	private ArrayList<VeltaRenAIMove>   solution        = new ArrayList<VeltaRenAIMove>(); //Spiel Demo oder Lösungen die die KI durchführen soll

	/**
	 * Counts up from VeltaRenConstants.AI_TIME in 10 ms steps; while negative it is a pause before
	 * the next move starts animating.
	 */
	private int                aiTime          = 0;                     //Zähler wie lange ai ihren Zug schon ausgeführt hat

	/**
	 * Engine of the side that is or was last thinking, chosen in startAI; drawStatus reads its
	 * status and screen changes call setBreak on it.
	 */
	private AI                 ai;

	private AI                 standardAi      = new VeltaRenAI();

	/**
	 * Same engine class as standardAi, limited to search depth 1 in run().
	 */
	private VeltaRenAI                easyAi          = new VeltaRenAI();

	/**
	 * Engines loaded through the menu buttons for white (home) and black (visitor); used when
	 * player[] holds 3.
	 */
	private AI                 loadAIHome;

	private AI                 loadAIVisitor;

	private VeltaRenTutorial          tutorial        = new VeltaRenTutorial(this);

	/**
	 * Shared loader whose list of recorded games feeds loadNewDemo and which receives finished
	 * games from saveDemo.
	 */
	private VeltaRenDemoLoad          demoLoad        = VeltaRenDemoLoad.getInstance();

	private VeltaRenDemo              demo            = null;         //Spiel welches die KI spielen soll jeweils einen String

	private int                currentDemo     = 0;                     //Welcher Zug der Demo gerade abgespielt wird

	private int                demoTime        = 0;                     //Wartezeit bis die Demo gestartet wird

	/**
	 * Record of the running game: each move as "startX,startY,destX,destY,figure;" and "#" after
	 * each turn or goal; saved once a side reaches 3 goals.
	 */
	private String             currentGameString = "";
	
	
	/**
	 * puzzle holds and restarts the current puzzle position, puzzleMode drives the puzzle
	 * selection screen (state 5), and puzzleTime counts down how long the puzzle hint strip stays
	 * visible after loading.
	 */
	private VeltaRenPuzzle         puzzle        = new VeltaRenPuzzle(this);
	private VeltaRenPuzzleState    puzzleMode    = new VeltaRenPuzzleState(this);
	private int             puzzleTime    = 0;

	private int                idleTime        = 0;                     //Zählt die zeit seitdem der Spieler das letzte mal geklickt hat

	private int                aiTimeThink     = 0;                     //Zeit wie lange die Ai schon nachdenkt

	/**
	 * Options toggle that mirrors the board on both axes for drawing and for mouse input; level
	 * itself is never mirrored.
	 */
	private boolean            bChangePlayground = false;

	protected VeltaRenAIMove        playerMove      = null;                  //Spieler macht gerade einen Zug wenn es != null

	private boolean            shouldChangeTurn  = false;               //Spielerwechsel erst nach Ende der Steinbewegung des Spielers

	/**
	 * Options toggle; when set, human moves create no playerMove animation, so turn changes happen
	 * at once.
	 */
	private boolean            isDirectMove    = false;
	


	/**
	 * Indexed [row][column]. Row 0 holds white's 1 and is where the ball scores for black; row 14
	 * holds black's 7 and is where it scores for white.
	 */
	protected int[][]          level           = new int[15][9];        //Welche Figur sich wo auf dem Spielfeld befindet: Weiß 1-6, Schwarz 7-12, Ball 13
    /**
     * Recomputed on each selection and cleared after every move or turn change; the renderer
     * circles each true cell.
     */
    protected boolean[][]      goArea          = new boolean[15][9];   //Wohin darf die Figur bewegt werden (wenn man sie angeklickt hat)
	/**
	 * The menu arrows cycle only 0 to 2 through checkAIStatus; 3 is set only when an engine is
	 * loaded.
	 */
	private int[]              player          = new int[2];            //Welche Spielerart verwendet wird 0=Spieler, 1=einfache KI, 2=Standard KI, 3=geladene KI

	/**
	 * Cycles 0 to 1999 ms while the AI thinks; drawMessage shows pointTime/500 dots, so 0 to 3.
	 */
	private int                pointTime       = 0;

	/**
	 * Screen: 0 main menu and demo, 1 game, 2 game over, 3 tutorial, 4 puzzle play, 5 puzzle
	 * selection, 6 options, 7 pause.
	 */
	private int                state           = 0;

	/**
	 * Only consulted when a side uses type 2 or 3; while it stays true, the AI notice image covers
	 * the game screen and think time is not counted.
	 */
	private boolean            bFirstAIClick   = true;                  //Beim ersten Start immer Warnung ob der Click abgefangen werden muss

	/**
	 * Sprite sheets loaded in run(): iPlayer holds 50-pixel piece sprites in code order, iButton
	 * 120x40 buttons, iText 450x40 text strips, iNumbers 20-pixel digits.
	 */
	protected BufferedImage    iBackground     = null;

	protected BufferedImage    iPlayer         = null;

	protected BufferedImage    iMenu           = null;

	protected BufferedImage    iButton         = null;
	
	protected BufferedImage    iButtonPuzzle   = null;

	protected BufferedImage    iText           = null;
	
	protected BufferedImage    iNumbers        = null;
	
	protected BufferedImage    iColor          = null;
	
	protected BufferedImage    iWinner         = null;
	
	protected BufferedImage    iPoint          = null;
	
	protected BufferedImage    iTextPuzzle     = null;
	
	protected BufferedImage    iAINotice       = null;
	
	protected BufferedImage    iPuzzleBackground = null;
	
	protected BufferedImage    iOptions        = null;
	
	protected BufferedImage    iPause          = null;
	
	protected BufferedImage    iX              = null;

	
    /**
     * Builds a fixed 480x800 window whose size matches the offscreen buffer and all hard-coded hit
     * boxes, exits the JVM on close, and starts the game thread after the frame is visible.
     */
    public static void main(String[] args) {
		JFrame frame = new JFrame("Veltaren");
		VeltaRen game = new VeltaRen();
		frame.getContentPane().add(game);
		game.setPreferredSize(new Dimension(480, 800));
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				System.exit(0);
			}
		});
		frame.pack();
		frame.setResizable(false);
		frame.setVisible(true);
		frame.setIconImage((new ImageIcon(VeltaRen.class.getResource("/images/ball.png"))).getImage());
		game.start();
	}

	/**
	 * Registers the panel for button and motion events, which only set fields read by the game
	 * thread.
	 */
	public VeltaRen() {
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Starts the game thread that runs run() for the rest of the program.
	 */
	public void start() {
		new Thread(this).start();
	}

	/**
	 * Loads images, sets up walkability, engines and board, then loops forever: a fixed-step
	 * section runs as many 10 ms logic ticks as time has passed, followed by one render into the
	 * offscreen image and a 10 ms sleep.
	 */
	public void run() {
		try {
			iBackground     = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_background.png"));
			iPlayer         = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_figures.png"));
			iMenu           = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_menu_puzzle.png"));
			iButton         = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_buttons.png"));
			iButtonPuzzle   = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_buttons_puzzle.png"));
			iText           = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_text.png"));
			iTextPuzzle     = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_text_puzzle.png"));
			iNumbers        = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_numbers.png"));
			iColor          = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_color.png"));
			iWinner         = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_winner.png"));
			iPoint          = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_text_point.png"));
			iAINotice       = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/ai_notice.png"));
			iPuzzleBackground = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_puzzle_background.png"));
			iOptions        = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_options.png"));
			iPause          = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_pause.png"));
			iX              = ImageIO.read(VeltaRen.class.getResourceAsStream("/images/veltaren_x.png"));
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		// Every frame is drawn into this buffer and copied to the panel with a single drawImage,
		// so a half-drawn frame is never shown.
		BufferedImage screen = new BufferedImage(480, 800, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = screen.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Panel graphics taken once; this thread draws directly instead of going through Swing
		// painting. main starts the thread after setVisible, so the panel is displayable here.
		Graphics2D appletGraphics = (Graphics2D) this.getGraphics();
        
		// Defaults: white human, black easy AI.
		player[0] = 0;
        player[1] = 1;
        // E.g. isWalkable[0][4] stays true, while isWalkable[14][7] and isWalkable[0][1] become
        // false.
        isWalkable = new boolean[15][9];
        for(int y=0;y<level.length;y++){
            for(int x=0;x<level[0].length;x++){
                isWalkable[y][x] = true;
                if(y==0 || y == level.length-1){
                   if(x<3 || x>5){
                       isWalkable[y][x] = false;
                   }
                }
            }
        }
        // Depth 1 is the only setting that separates the easy engine from standardAi.
        easyAi.setSearchDepth(1);
        // Fetches recorded games on a background thread; until that finishes, loadNewDemo falls
        // back to its built-in game.
        loadDemo();
        makeStartFormation(level,goArea);

		long time;
		// think accumulates elapsed nanoseconds; each 10,000,000 ns taken out of it runs one logic
		// tick.
		long lastTime = System.nanoTime();
		long think = lastTime;

		while (true) {
			time = System.nanoTime();
			long delta = time - lastTime;
			think += delta;
			while (think >= 10000000) {
				think -= 10000000;
				// After one tick is taken, a backlog above 100 ms is dropped: a 500 ms stall
				// leaves 490 ms owed, which resets to 0, so one tick runs instead of 50.
				if(think>100000000){think=0;} //Bei Überlastung werden verpasste Schritte nicht nachgeholt
				idleTime+=10;               //Damit wir die zeit zwischen den Spiel berechnen können
				// Per tick only the first matching branch runs: human move animation, then AI
				// thinking, then banner countdown, then screen input. Input is therefore ignored
				// while any earlier branch is active.
				if(playerMove != null){                                                    //Wird immer ausgeführt wenn der Spieler eine Steinbewegung durchführt
				    playerMove.think(10);     
				    if(playerMove.isCompleted()){                                        //Spieler Stein bewegung beendet
				        playerMove = null;
				        if(shouldChangeTurn){                                           //Soll der Spielerwechsel ausgeführt werden
				            shouldChangeTurn = false;
				            changeTurn();
				        }
				    }
				} else if (bThink) {                                                    //Wird ausgeführt solange die KI nachdenkt
					if(bFirstAIClick){                                                  //Erster Klick bestätigt den KI Hinweis
					    // Only a press on the game screen with a type 2 or 3 player dismisses the
					    // notice here; the state 1 branch also dismisses it on a click.
					    if(((player[0]>1||player[1]>1)&&bFirstAIClick&&bMousePressed&&state==1)){
                            bFirstAIClick = false;
                        }
                    }   
                    else{
                        aiTimeThink += 10;                                              //Setzen wir den Timer zum denken der KI hoch
                        if(aiTimeThink>180000){                                         //Wenn die KI schon mehr als 3min nachdenkt, abbrechen
                            ai.setBreak(true);
                        }
                        // Drives the dots in drawMessage; wrapping at 2000 ms gives a repeating 0
                        // to 3 dot cycle.
                        pointTime+=10;
                        if(pointTime >= 2000){
                            pointTime -= 2000;
                        }
                        // The pause-button area quits to the main menu while the engine thinks;
                        // setMainMenu tells the engine to break off.
                        if(mouseX>330 && mouseX < 450 && mouseY>740 && mouseY < 780 && bMouseClick){
                            setMainMenu();
                        }
                    }
				} else if(messageTime > 0){                                             //Solange wie eine Message angezeigt wird
					messageTime -= 10;
					// goalBall has already given the turn to the side that conceded, so that side
					// kicks off, and any AI type (1 or higher) is started for it.
					if(messageTime <= 0 && message.indexOf("Goooaallll")>=0 && state == 1 ){                //Wenn ein Tor erzielt wurde
						makeStartFormation(level,goArea);                               //Neu Formation starten
						if(player[turn] >= 1){                                          //Derjenige der Anstoss hat, soll die KI auch ziehen wenn er es zu machen hat
							thinkAI();
						}
					}else if(messageTime <= 0 && message.indexOf("Goooaallll")>=0 && state == 3){
					    tutorial.nextStep();
					}else if(messageTime <= 0 && message.indexOf("Goooaallll")>=0 && state == 4){
					    // In puzzle play a solved puzzle leads either to a fresh random puzzle,
					    // when the puzzle has no level string, or back to the selection screen.
					    if(puzzle.getLevelString() == null){
					        loadPuzzle(-1, true);
					    }else{
					        setPuzzleState();
					    }
					}
				} else if (state == 0) { //Start hauptmenü
					if (idleTime >= VeltaRenConstants.IDLE_TIME) {                                            //Wenn seit dem letzten Klick mehr als 10 Sek vergangen sind
						if (bMouseClick) {                                              //Dann wurde die Maus nach 10 Sek bewegt/geklickt
							idleTime = 0;
						} else {                                                         //Ohne Klick wird die Demo gestartet
							// demoTime counts up to MAX_DEMO_TIME; reaching it starts a replay,
							// after which the full counter marks the demo as running, so stepAI
							// runs every tick.
							if (demoTime < VeltaRenConstants.MAX_DEMO_TIME) {
								demoTime += 10;
								if (demoTime >= VeltaRenConstants.MAX_DEMO_TIME) {                                  //Nach 5 s Idle start neues Spiel
								    // restartGame calls changeTurn, which in demo mode already
								    // advances currentDemo to 1; the lines after it restore state
								    // 0 and rewind to move list 0 so the replay begins with its
								    // first turn.
								    loadNewDemo();
						            if(demo != null ){
        								restartGame();
        								state = 0;
        								aiTime = VeltaRenConstants.AI_TIME;
        								currentDemo = 0;
        								solution = demo.getCurrentMove(currentDemo);
        								// Without a move list at index 0, changeTurn swaps sides
        								// and fetches the next index.
        								if(solution == null){changeTurn();}
        							}else{demoTime=0;} //Wenns probleme mit demo gibt bleibt er im hauptmenü
								}
							} else {
								// DEMO RUNNING
								if (demo != null) {
									stepAI();
								}
							}
						}
					} else if (mouseY > 185 && mouseY < 220 && bMouseClick ) {    //Klicken auf AI Einstellung Level
						if (mouseX > 55 && mouseX < 80) {
							player[0]--;
							checkAIStatus(0);
						} else if (mouseX > 160 && mouseX < 185) {
							player[0]++;
							checkAIStatus(0);
						}
						if (mouseX > 300 && mouseX < 325) {
							player[1]--;
							checkAIStatus(1);
						} else if (mouseX > 410 && mouseX < 435) {
							player[1]++;
							checkAIStatus(1);
						}
					} else if (mouseX > 61 && mouseX < 181 && mouseY > 228 && mouseY < 268 && bMouseClick) {
						// Home (white) engine load; on success it becomes type 3 and the current
						// engine, a null result leaves the choice as it was.
						VeltaRenAILoader loader = new VeltaRenAILoader();
						AI ai = loader.loadPlayer(true, null);
						if (ai != null) {
							loadAIHome = ai;
							player[0] = 3;
							this.ai = loadAIHome;
						}
					} else if (mouseX > 306 && mouseX < 426 && mouseY > 228 && mouseY < 268 && bMouseClick) {
						// Visitor (black) engine load, handled like the home one.
						VeltaRenAILoader loader = new VeltaRenAILoader();
						AI ai = loader.loadPlayer(true, null);
						if (ai != null) {
							loadAIVisitor = ai;
							player[1] = 3;
							this.ai = loadAIVisitor;
						}
					} else if (mouseX > 30 && mouseX < 150 && mouseY > 740 && mouseY < 780 && bMouseClick) {
					    setOptions();                                                   //Optionen
					}else if (mouseX > 80 && mouseX < 400 && mouseY > 460 && mouseY < 520 && (bMouseClick||bMousePressed)) {
                        state = 3;                                                      //Wir starten das Tutorial
						demo = null;
						solution.clear();
						tutorial.init();
                    } else if (mouseX > 80 && mouseX < 400 && mouseY > 600 && mouseY < 660 && (bMouseClick||bMousePressed)) {
					    setPuzzleState();                                               //Puzzle mode aufrufen
					}
					else if (mouseX > 155 && mouseX < 330 && mouseY > 285 && mouseY < 355 && (bMouseClick ||bMousePressed )) {
						// Clearing the press keeps it from also picking up a piece on the game
						// screen in the next tick.
						bMousePressed = false;
						demo = null;
						restartGame();
						// restartGame's changeTurn may already have appended "#" to the record;
						// this starts the record empty.
						currentGameString= "";
					} else {
						// With no button hit, menu time keeps counting toward a demo even while
						// the menu is shown; setMainMenu resets it.
						if (demoTime < VeltaRenConstants.MAX_DEMO_TIME) {
							demoTime += 10;
							if (demoTime >= VeltaRenConstants.MAX_DEMO_TIME) {
								loadNewDemo();
								// Same rewind as above, since restartGame's changeTurn advances
								// the demo index.
								restartGame();
								if(demo != null ){
							        state = 0;
							        aiTime = VeltaRenConstants.AI_TIME;
							        currentDemo = 0;
							        solution = demo.getCurrentMove(currentDemo);
							        if(solution == null){changeTurn();}
								}else{demoTime=0;} //Wenns probleme mit demo gibt bleibt er im hauptmenü
							}
						} 
						else {
							// DEMO AI
							if (demo != null) {
								stepAI();
							}
						}
					}
				} else if(state == 1) { //Start Spielfeld
				    // The first click on the game screen with a type 2 or 3 player only closes the
				    // AI notice and is consumed so it cannot also move a piece.
				    if((player[0]>1 || player[1]>1) && (bFirstAIClick && bMouseClick)){
                        bMouseClick = false;
                        bMousePressed = false;
                        bFirstAIClick = false;
                    }else{
    				    // While the AI's moves animate, the only input is the pause button; every
    				    // other tick advances the animation.
    				    if (aiTurn){                                                    //Der Zug der KI den der User evtl abbrechen will
					        if(mouseX > 330 && mouseX < 450 && mouseY > 740 && mouseY < 780 && bMouseClick){
                                state = 7;
                            }else{
                                stepAI();
                            }
    				    } else if(mouseX > 30 && mouseX < 150 && mouseY > 740 && mouseY < 780 && bMouseClick){
    				        // Ending the turn by hand needs at least one ball or piece move this
    				        // turn.
    				        if(pass > 0 || pieceChange > 0){
    				        	changeTurn();
    				        }                                                           //Zug beenden
    				    } else if(mouseX > 330 && mouseX < 450 && mouseY > 740 && mouseY < 780 && bMouseClick){
					        state = 7;
					    } else {
    				        moveFigure();
					    } 
                    }
				} else if(state == 2) { //Zeit nach Spielende
				    // Any click on the result screen returns to the menu.
				    if(bMouseClick){
				        setMainMenu();
				    }
				} else if(state == 3) { //Tutorial
				    // The tutorial gets the same 10 ms tick for its own timing.
				    tutorial.think(10);
				    if(mouseX > 330 && mouseX < 450 && mouseY > 740 && mouseY < 780 && bMouseClick){
				        tutorial.previousStep();
				        if(tutorial.getStep() < 0){
	                        setMainMenu();
				        }
                    }else if(mouseX > 30 && mouseX < 150 && mouseY > 740 && mouseY < 780 && bMouseClick && tutorial.getStep()<2){
				        tutorial.nextStep();
                    }else if(tutorial.getStep() >= 2){
                        moveFigure();
                    }
				    if(tutorial.isReadyToPlay()){
                        setMainMenu();
                    }
				} else if(state == 4) { //Puzzle
                    if(puzzleTime > 0){
                        puzzleTime -= 10;
                    }
				    // Right button returns to the puzzle selection, left button loads a random
				    // puzzle from a recorded game.
				    if(mouseX > 330 && mouseX < 450 && mouseY > 740 && mouseY < 780 && bMouseClick){
                        setPuzzleState();
                    }else if(mouseX > 30 && mouseX < 150 && mouseY > 740 && mouseY < 780 && bMouseClick){
                        loadPuzzle(-1, true);
                    }else{
                        moveFigure();
				    }
				}  else if(state == 5) { 
					if(mouseX > 330 && mouseX < 450 && mouseY > 740 && mouseY < 780 && bMouseClick){
				        setMainMenu();
				    }else if(mouseX > 30 && mouseX < 150 && mouseY > 740 && mouseY < 780 && bMouseClick){
                        loadPuzzle(-1, true);
                    }else{
					    // Puzzle selection receives the raw mouse state and does its own hit
					    // testing.
					    puzzleMode.think(10,mouseX,mouseY,bMouseClick);
					}
				}  else if(state == 6) { //Option Menü
				    if(mouseX > 330 && mouseX < 450 && mouseY > 740 && mouseY < 780 && bMouseClick){
                        setMainMenu();
                    }else if(mouseX > 355 && mouseX < 398 && mouseY > 300 && mouseY < 345 && bMouseClick){
                        // Both option toggles take effect at once because drawing and input read
                        // them every tick.
                        bChangePlayground = !bChangePlayground;
                    }else if(mouseX > 355 && mouseX < 398 && mouseY > 375 && mouseY < 420 && bMouseClick){
                        isDirectMove = !isDirectMove;
                    }
				}  else if(state == 7) { //Pause Menü
				    // Pause menu: main menu, restart with a fresh record, or resume the game.
				    if(mouseX > 75 && mouseX < 420 && mouseY > 235 && mouseY < 280 && bMouseClick){
                        setMainMenu();
                    }else if(mouseX > 135 && mouseX < 360 && mouseY > 380 && mouseY < 425 && bMouseClick){
                        restartGame();
                        currentGameString= "";
                    }else if(mouseX > 170 && mouseX < 325 && mouseY > 520 && mouseY < 565 && bMouseClick){
                        state = 1;
                    }
				}
				// Consumes the click once per tick; a press without release is kept in
				// bMousePressed until a click clears it.
				if (bMouseClick) {
					bMouseClick = false;
					bMousePressed = false;
					bRightClick = false;
					idleTime = 0;
				}
			}
			lastTime = time;

			if (iBackground == null) {
				g.setColor(Color.BLACK);
				g.fillRect(0, 0, 480, 800);
			} else {
			    g.drawImage(iBackground, 0, 0, null);
			}
			
			// Screen cell of the moving piece and its fractional current position; all four stay
			// -1 when nothing is animating.
			int startAIPosX = -1;
            int startAIPosY = -1;
            float curAIPosX = -1;
            float curAIPosY = -1;
            // AI and demo moves change level only when they finish, so the piece still sits on its
            // start cell; player moves update level first, so the piece already sits on its
            // destination cell.
            if ((aiTurn && solution.size()>0)||(demo != null && solution.size()>0)) {
                startAIPosX = solution.get(0).getStartX();
                startAIPosY = solution.get(0).getStartY();
                curAIPosX = solution.get(0).getCurX();
                curAIPosY = solution.get(0).getCurY();
                if(bChangePlayground){
                    // Mirroring maps column x to 8 - x and row y to 14 - y; e.g. the ball's start
                    // (4,7) stays (4,7), while (2,1) becomes (6,13).
                    curAIPosX = level[0].length-1-curAIPosX;
                    curAIPosY = level.length-1-curAIPosY;
                    startAIPosX = level[0].length-1-startAIPosX;
                    startAIPosY = level.length-1-startAIPosY;
                }
            } else if(playerMove != null){
            	startAIPosX = playerMove.getDestinationX();
                startAIPosY = playerMove.getDestinationY();
                curAIPosX = playerMove.getCurX();
                curAIPosY = playerMove.getCurY();
                if(bChangePlayground){
                    curAIPosX = level[0].length-1-curAIPosX;
                    curAIPosY = level.length-1-curAIPosY;
                    startAIPosX = level[0].length-1-startAIPosX;
                    startAIPosY = level.length-1-startAIPosY;
                }
			}
			// Cells are 50 pixels wide with the board drawn from (15,25); a sprite is cut at x =
			// (code - 1) * 50, so the ball (13) uses x 600.
			for (int curY = 0; curY < level.length; curY++) {
				for (int curX = 0; curX < level[0].length; curX++) {
				    int x = curX;
	                int y = curY;
                    if(bChangePlayground){
                        x = level[0].length-1-x;
                        y = level.length-1-y;
                    }
    				if(isWalkable[curY][curX]){
                        // The animated piece is drawn at its interpolated position instead of its
                        // cell; both sides of the comparison are in mirrored screen coordinates.
                        if(x == startAIPosX && y == startAIPosY){
                            g.drawImage(iPlayer.getSubimage((level[curY][curX]-1)*50, 0, 50, 50), (int)(curAIPosX*50)+15, (int)(curAIPosY*50)+25, null);
                        }else if(level[curY][curX] > 0 && (curX != selectedFigureX || curY != selectedFigureY)){
                            g.drawImage(iPlayer.getSubimage((level[curY][curX]-1)*50, 0, 50, 50), x*50+15, y*50+25, null);
                        }else if(level[curY][curX] > 0 && (curX == selectedFigureX && curY == selectedFigureY)){
                            Composite composite = g.getComposite();
                            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                            g.drawImage(iPlayer.getSubimage((level[curY][curX]-1)*50, 0, 50, 50), x*50+15, y*50+25, null);
                            g.setComposite(composite);
                        }
    				}
				}
			}

			// Highlights follow the player's selection, or the first queued AI or demo move when
			// one exists.
			int figure = selectedFigure;
			if ((aiTurn && solution.size()>0) ||(demo != null && solution.size()>0)) {
				figure = solution.get(0).getFigure();
			}
			if(figure>0){
				// The picked piece follows the cursor, offset by the grab point, only on the human
				// input screens.
				if(!aiTurn && (state == 1 || state == 3 || state == 4)){
					g.drawImage(iPlayer.getSubimage((figure-1)*50, 0, 50, 50), mouseX-selectedChangeX, mouseY-selectedChangeY, null);
				}
				g.setColor(new Color(255,255,0,200));
                // Ball targets are circled red, piece targets yellow.
                if(figure == 13){
                    g.setColor(new Color(255,64,64,200));
                }
                g.setStroke(new BasicStroke(2));
				for (int curY = 0; curY < level.length; curY++) {
					for (int curX = 0; curX < level[0].length; curX++) {
					    int x = curX;
                        int y = curY;
                        if(bChangePlayground){
                            x = level[0].length-1-x;
                            y = level.length-1-y;
                        }
                        if(goArea[curY][curX]){
                            g.drawOval(x*50+20, y*50+30,40, 40);
                        }
					}
				}
				g.setStroke(new BasicStroke(1));
			}
			g.setFont(new Font("Monospaced", Font.BOLD, 19));
            String s = "";
            int w = 0;
			if(state == 0){            //Startbildschirm
				if(idleTime < VeltaRenConstants.IDLE_TIME){
				    g.drawImage(iMenu, 15, 75, null);
	                g.setFont(new Font("Monospaced", Font.BOLD, 19));
	                s = "you";
	                if(player[0] == 1){
	                    s = easyAi.getName();
	                }else if(player[0] == 2){
	                    s = standardAi.getName();
	                }else if(player[0] == 3 && loadAIHome != null){
	                	s = loadAIHome.getName();
	                }
	                w = g.getFontMetrics().stringWidth(s);
	                // Names wider than 77 pixels at size 19 are redrawn at size 15 to fit the name
	                // box; each name is drawn twice one pixel apart as a shadow.
	                if(w>77){
	                    g.setFont(new Font("Monospaced", Font.BOLD, 15));
	                    w = g.getFontMetrics().stringWidth(s);
	                }
	                g.setColor(Color.BLACK);
	                g.drawString(s, 121-w/2, 211);
	                g.setColor(Color.WHITE);
	                g.drawString(s, 120-w/2, 210);
	                g.setFont(new Font("Monospaced", Font.BOLD, 19));
                    s = "you";
                    if(player[1] == 1){
                        s = easyAi.getName();
                    }else if(player[1] == 2){
                        s = standardAi.getName();
                    }else if(player[1] == 3 && loadAIVisitor != null){
	                	s = loadAIVisitor.getName();
	                }
                    w = g.getFontMetrics().stringWidth(s);
                    if(w>77){
                        g.setFont(new Font("Monospaced", Font.BOLD, 15));
                        w = g.getFontMetrics().stringWidth(s);
                    }
                    g.setColor(Color.WHITE);
                    g.drawString(s, 368-w/2, 211);
                    g.setColor(Color.BLACK);
                    g.drawString(s, 367-w/2, 210);
                    g.drawImage(iButton.getSubimage(0, 0, 120, 40), 30, 740, null);
	            }else{
	                // Blinks the idle prompt on even seconds of idleTime: shown at 10,400 ms,
	                // hidden at 11,200 ms.
	                if(idleTime/1000%2 ==0){
	                    g.drawImage(iText.getSubimage(0, 960, 450, 40), 15, 380, null);
	                }
	            }
			}else if(state == 4){                     //Puzzle
			    drawMessage(g);
			    if(puzzleTime > 0){
			        g.drawImage(iTextPuzzle.getSubimage(0, 40, 450, 40), 15, 150, null);
			    }
                g.drawImage(iButton.getSubimage(840, 0, 120, 40), 330, 740, null);
                g.drawImage(iButton.getSubimage(720, 0, 120, 40), 30, 740, null);
			} else if(state == 5){
			    drawMessage(g);
			    puzzleMode.render(g);
			    g.drawImage(iButton.getSubimage(240, 0, 120, 40), 330, 740, null);
                g.drawImage(iButton.getSubimage(720, 0, 120, 40), 30, 740, null);
			} else if(state == 3){                     //Tutorial
                tutorial.render(g);
                drawMessage(g);
	        } else if(state == 1){                    //Spiel ablaufend
				// The AI notice replaces the whole game overlay until bFirstAIClick is cleared.
				if(bFirstAIClick && (player[0]>1 || player[1]>1)){
				    g.drawImage(iAINotice,0,0,null);
				}else{
    				drawMessage(g);
    				// The end-turn button appears only when a manual end is allowed and no AI is
    				// thinking or moving.
    				if((pass > 0 || pieceChange > 0) && !aiTurn && !bThink){
    				    g.drawImage(iButton.getSubimage(120, 0, 120, 40), 30, 740, null);
    				}
    				g.drawImage(iButton.getSubimage(240, 0, 120, 40), 330, 740, null);
    				if (bThink && ai!=null && ai.getStatus()!=null) {      //Wenn die KI nachdenkt, wird ihr Status angezeigt
    					drawStatus(g);
    				}
				}
			}else if(state == 2){                    //Spielende
			    g.drawImage(iWinner, 50, 200, null);
			    g.drawImage(iText.getSubimage(0, 840, 450, 40), 15, 205, null);
			    // White's winner text when white leads, otherwise black's.
			    if(scoreBlack < scoreWhite){
			        g.drawImage(iText.getSubimage(0, 880, 450, 40), 15, 255, null);
			    }else{
			    	g.drawImage(iText.getSubimage(0, 920, 450, 40), 15, 255, null);
			    }
			    // Adding 6 moves from the sprite of white's 1 to black's 7.
			    int add = 0;
			    if(scoreBlack > scoreWhite){
			        add += 6;
			    }
			    g.drawImage(iPlayer.getSubimage(add*50, 0, 50, 50), 215, 300, null);
			    g.drawImage(iText.getSubimage(0, 960, 450, 40), 15, 385, null);
			}else if(state == 6){                    //Optionen Menu
			    g.drawImage(iOptions.getSubimage(0, 0, 480, 800), 0, 0, null);
			    if(bChangePlayground){
			        g.drawImage(iX.getSubimage(0, 0, 40, 40), 356, 301, null);
			    }
			    if(isDirectMove){
                    g.drawImage(iX.getSubimage(0, 0, 40, 40), 356, 376, null);
                }
			    g.drawImage(iButton.getSubimage(240, 0, 120, 40), 330, 740, null);
			}else if(state == 7){                   //Pause Menu
			    g.drawImage(iPause.getSubimage(0, 0, 480, 800), 0, 0, null);
			}

			// HUD: turn colour strip, remaining passes and both scores, each a 20-pixel digit cut
			// from iNumbers; e.g. 2 goals uses x 40.
			g.drawImage(iColor.getSubimage(turn*60, 0, 60, 20), 30, 36, null);
			g.drawImage(iNumbers.getSubimage((VeltaRenConstants.MAX_PASSES-pass)*20, 0, 20, 20), 112, 36, null);
			
			g.drawImage(iNumbers.getSubimage(scoreWhite*20, 0, 20, 20), 350, 36, null);
			g.drawImage(iNumbers.getSubimage(scoreBlack*20, 0, 20, 20), 425, 36, null);

			appletGraphics.drawImage(screen, 0, 0, null);
			
			try {
				Thread.sleep(10);
			} catch (Exception ex) {
			}
		}
	}
	/**
	 * restartGame runs first and sets state 1, possibly starting an AI turn; the lines after it
	 * override state and AI flags so options open with no game or demo running.
	 */
	private void setOptions(){
	    restartGame();
	    state = 6;
        if(ai != null){ai.setBreak(true);}
        demo = null;
        solution.clear();
        demoTime = 0;
        bThink = false;
        aiTurn = false;
        message = "";
        messageTime = 0;
	}
	/**
	 * Same reset as setOptions but opens the puzzle selection screen (state 5).
	 */
	private void setPuzzleState(){
        restartGame();
        state = 5;
        if(ai != null){ai.setBreak(true);}
        demo = null;
        solution.clear();
        demoTime = 0;
        bThink = false;
        aiTurn = false;
        message = "";
        messageTime = 0;
    }
	/**
	 * value -1 turns a random recorded game into a puzzle, other values take a built-in level from
	 * VeltaRenPuzzleLevel; bNew false restarts the current puzzle and ignores value. The recorded
	 * game passes through demo, which is cleared at once so demo replay stays off.
	 */
	protected void loadPuzzle(int value,boolean bNew){
        demo = null;
        solution.clear();
        restartGame();
        state = 4;
        if(bNew){
            if(value == -1){
                loadNewDemo();                                              //Ein Spiel vom Server, sonst das eingebaute
                puzzle.loadFromDemo(demo);
                demo = null;
            }else{
                puzzle.loadFromLevel(VeltaRenPuzzleLevel.getLevel(value));
            }
        }else{
            puzzle.restartPuzzle();
        }
        // restartGame left turn at 0, so this banner appears only when loading the puzzle set
        // black to move.
        if(turn == 1){
            message = "Blacks turn";
        }
        puzzleTime = VeltaRenConstants.PUZZLE_TIME;
	}
	/**
	 * Word-wraps the engine status plus elapsed think seconds into lines narrower than 400 pixels
	 * at 22 pt bold and draws them centred in a box from y 430, 40 pixels per line.
	 */
	private void drawStatus(Graphics2D g){
		g.setFont(g.getFont().deriveFont(22f).deriveFont(Font.BOLD));
		final int MAX_WIDTH = 400;
		// E.g. a status "depth 3" after 12,500 ms gives "depth 3 (time:12s)".
		String s = ai.getStatus()+" (time:"+(aiTimeThink/1000)+"s)";
		if(ai.getStatus()==null){s = "(time:"+(aiTimeThink/1000)+"s)";}
		int w = 0;
		int maxW = 0;
		ArrayList<String> array = new ArrayList<String>();
		// Each pass takes the first word, then the inner loop extends the candidate to the next
		// space until its width would reach MAX_WIDTH, stores the previous candidate as a line and
		// cuts it from s; with no further space the candidate is stored and the loop ends.
		while(s.indexOf(" ")>=0){
			int position = s.indexOf(" ");
			String cur = s.substring(0,position);
			w = g.getFontMetrics().stringWidth(cur);
			do{
				String old = cur;
				int oldW = w;
				int oldPosition = position;
				if(s.indexOf(" ",position+1)>=0){
					position = s.indexOf(" ",position+1);
					cur = s.substring(0,position);
					w = g.getFontMetrics().stringWidth(cur);
					if(w>=MAX_WIDTH){
						array.add(old);
						if(oldW>maxW){
							maxW = oldW;
						}
						if(oldPosition+1 < s.length()){
							s = s.substring(oldPosition+1);
						}
					}
				}else{
					w = MAX_WIDTH;
					array.add(old);
					if(oldPosition+1 < s.length()){
						s = s.substring(oldPosition+1);
					}
				}
			}while(w<MAX_WIDTH);
		}
		// The text after the last space is appended to the last line if that stays under
		// MAX_WIDTH, otherwise it becomes a line of its own.
		if(s.length()>1){
			if(array.size()==0){
				maxW = g.getFontMetrics().stringWidth(s);
				array.add(s);
			}else{
				String curS = array.get(array.size()-1)+" "+s;
				int curW = g.getFontMetrics().stringWidth(curS);
				if(curW<MAX_WIDTH){
					array.remove(array.size()-1);
					array.add(curS);
					if(maxW<curW){
						maxW = curW;
					}
				}else{
					array.add(s);
				}
			}
		}
		// Recomputes the widest line so the box also fits lines that were added without updating
		// maxW.
		for(int i=0;i<array.size();i++){
			s = array.get(i);
			w = g.getFontMetrics().stringWidth(s);
			if(maxW<w){
				maxW = w;
			}
		}
		g.setColor(new Color(200,255,180,200));
		 // Box is centred on x 240 with 10 pixels of padding on each side.
		 g.fillRect(240-maxW/2-10, 430, maxW + 20, 40*array.size());
		 g.setStroke(new BasicStroke(2));
		 g.setColor(new Color(60,100,30));
		 g.drawRect(240-maxW/2-10, 430, maxW + 20, 40*array.size());
		 g.setStroke(new BasicStroke(1));
		 g.setColor(Color.BLACK);
		 for(int i=0;i<array.size();i++){
			 s = array.get(i);
			w = g.getFontMetrics().stringWidth(s);
			g.drawString(s, 240-w/2, 460+i*40);
		 }

	}
	/**
	 * Leaves the board as it is so the menu draws over the last position; resetting demoTime and
	 * idleTime restarts the demo countdown.
	 */
	private void setMainMenu(){
	    state = 0;
        if(ai != null){ai.setBreak(true);}
        demoTime = 0;
        bThink = false;
        aiTurn = false;
        idleTime = 0;
	}
	/**
	 * Resets board, scores, selection and per-turn counters and enters state 1. turn is set to 1
	 * so the final changeTurn starts white's turn with its side effects: demo advance, "#" in the
	 * record, or an AI start.
	 */
	private void restartGame(){
		makeStartFormation(level,goArea);
		aiTurn = false;
		playerMove = null;
		shouldChangeTurn = false;
        state = 1;
        scoreWhite = 0;
        scoreBlack = 0;
        turn = 1; // changeTurn below switches to turn = 0
        selectedFigure = 0;
        selectedFigureX = 0;
        selectedFigureY = 0;
        messageTime = 0;
        pass = 0;
        pieceChange = 0;
        bFirstClick = false;
        bThink = false;
		changeTurn();
	}
	/**
	 * Advances the first queued AI or demo move by one 10 ms tick: a wait while aiTime is
	 * negative, then the move's own animation. When it completes, level is updated, and once the
	 * list is empty the turn is scored or handed over.
	 */
	private void stepAI(){
		// An empty list ends a running demo and restarts its countdown.
		if (solution.size() == 0) {
			demoTime = 0;
			demo = null;
		} else {
			if(aiTime<0){
				// On the first wait tick the moving piece's targets fill goArea, so the board
				// shows where it can go during the wait.
				if(aiTime == VeltaRenConstants.AI_TIME){
					canGoArea(level, goArea, solution.get(0).getStartX(), solution.get(0).getStartY(), turn);
				}
				aiTime += 10;
			}else{
				solution.get(0).think(10);
				if(solution.get(0).isCompleted()){
				    // Whatever stood on the destination; capturing code 1 or 7 scores like a ball
				    // goal.
				    int oldFigure = level[solution.get(0).getDestinationY()][solution.get(0).getDestinationX()];
                    level[solution.get(0).getDestinationY()][solution.get(0).getDestinationX()] = solution.get(0).getFigure();
    				level[solution.get(0).getStartY()][solution.get(0).getStartX()] = 0;
					solution.remove(0);
    				if(solution.size()<=0){
    					aiTurn = false;
    					// Row of the ball after the last move; 0 or 14 means it was moved into a
    					// goal.
    					int levelY = -1;
    					for(int y=0;y<level.length;y++){
                            for(int x=0;x<level[0].length;x++){
                                if(level[y][x] == 13){
                                    levelY = y;
                                }
                            }
    					}
    					// Checked in order: capture of 1 or 7, then a side with no pieces left
    					// (the mover scores), then the ball on row 0 (black scores) or row 14
    					// (white scores), otherwise the turn passes.
    					if(oldFigure!=7 && oldFigure!=1){
    	                    if(noPieceLeft(level)){
                                goalBall(turn);
                            }else{
                                if(levelY != 0 && levelY != level.length-1){
                                    changeTurn();
                                }else{
                                    if(levelY == 0){
                                        goalBall(1);
                                    }else{
                                        goalBall(0);
                                    }                           
                                }
                            }
    					}else{
    					    // Capturing black's 7 scores for white, capturing white's 1 scores for
    					    // black.
    					    if(oldFigure==7){
                                goalBall(0);
    					    }else{
                                goalBall(1);
    					    }
    					}
    				}else{
    					// More moves remain this turn, so the wait restarts before the next one.
    					aiTime = VeltaRenConstants.AI_TIME;
    				}
					int x, y;
					for (y = 0; y < level.length; y++) {
						for (x = 0; x < level[0].length; x++) {
							goArea[y][x] = false;
						}
					}
				}
			}
		}
	}
	/**
	 * Draws the banner while messageTime runs or the AI thinks, but not during a human move
	 * animation; known messages map to strips of iText by substring, others are drawn as text in a
	 * box.
	 */
	private void drawMessage(Graphics2D g){
	    if(playerMove!=null){return;}
		if (messageTime > 0 || bThink) {
            // "ooo" marks a goal message and "lack" picks black's variant; e.g. "Goooaallll for
            // black" uses the strip at y 640.
            if(message.indexOf("ooo")>=0){
                if(message.indexOf("lack")>=0){
                    g.drawImage(iText.getSubimage(0, 640, 450, 40), 15, 380, null);
                }else{
                    g.drawImage(iText.getSubimage(0, 680, 450, 40), 15, 380, null);
                }
            }else if(message.indexOf("urn")>=0){
                if(message.indexOf("lack")>=0){
                    g.drawImage(iText.getSubimage(0, 760, 450, 40), 15, 380, null);
                }else{
                    g.drawImage(iText.getSubimage(0, 720, 450, 40), 15, 380, null);
                }
            }else{
                // The thinking strip returns early after drawing one dot per 500 ms of pointTime.
                if(message.indexOf("think")>=0){
                    g.drawImage(iText.getSubimage(0, 800, 450, 40), 15, 380, null);
                    int size = pointTime/500;
                    for(int i=0;i<size;i++){
                        g.drawImage(iPoint, 330+i*20, 387, null);
                    }
                    return;
                }
				g.setFont(g.getFont().deriveFont(25f).deriveFont(Font.BOLD));
				int w = g.getFontMetrics().stringWidth(message);
				g.setColor(new Color(200, 255, 180, 200));
				g.fillRect(240 - w / 2 - 10, 380, w + 20, 40);
				g.setColor(new Color(100, 255, 90));
				g.drawRect(240 - w / 2 - 10, 380, w + 20, 40);
				g.setColor(Color.BLACK);
				g.drawString(message, 240 - w / 2, 410);
			}
		}
	}
	/**
	 * Loads the recorded games on its own thread so the game loop starts at once.
	 */
	private void loadDemo(){
		Thread t = new Thread(){
			public void run(){
				demoLoad.loadDemo();
			}
		};
		t.start();
	}
	/**
	 * Picks a random recorded game, or the built-in one when the loader has none yet, and
	 * positions it at move list 0.
	 */
	private void loadNewDemo(){
		String level = "";
		if (demoLoad.getLevel().size() > 0) {
			level = demoLoad.getLevel().get((int) (Math.random() * demoLoad.getLevel().size()));
		} else {
			// Built-in game record used while the loader has supplied no games.
			level = "4,5,4,6,2;4,7,2,5,13;2,5,0,4,13;0,4,0,13,13;#4,9,4,10,8;#4,0,5,0,1;#4,10,1,13,8;0,13,0,12,13;0,12,2,12,13;2,12,4,10,13;#2,6,1,7,6;#2,8,2,7,12;4,10,6,11,13;6,11,4,10,13;4,10,4,9,13;#1,7,0,8,6;#2,7,2,6,12;4,9,3,7,13;3,7,2,7,13;2,7,1,7,13;#4,6,1,9,2;1,7,1,8,13;1,8,0,9,13;0,9,5,14,13;#4,9,3,8,8;4,7,4,8,13;#7,3,3,7,3;4,8,5,7,13;5,7,4,7,13;4,7,6,9,13;#2,8,3,7,12;6,9,4,10,13;4,10,5,9,13;5,9,4,7,13;#4,5,4,6,2;4,7,1,4,13;1,4,0,4,13;0,4,0,13,13;#3,7,2,6,12;#4,0,5,0,1;#1,11,0,12,9;0,13,1,12,13;1,12,2,12,13;2,12,2,7,13;#4,6,2,6,2;2,7,3,6,13;3,6,2,5,13;2,5,5,8,13;#5,8,4,7,13;2,13,2,9,11;4,7,7,10,13;7,10,7,1,13;#2,6,6,10,2;7,1,7,10,13;7,10,6,11,13;6,11,3,14,13;#4,9,3,8,8;4,7,4,8,13;4,8,2,10,13;2,10,5,7,13;#5,7,4,7,13;4,5,4,6,2;4,7,0,3,13;0,3,0,13,13;#2,13,1,13,11;0,13,0,12,13;0,12,0,13,13;0,13,0,1,13;#1,3,1,2,5;0,1,1,1,13;1,1,4,4,13;4,4,5,6,13;#4,14,3,13,7;#5,6,4,7,13;4,7,8,3,13;1,2,8,2,5;8,3,8,12,13;#3,8,8,3,8;8,12,8,4,13;8,4,7,4,13;7,4,3,0,13;#4,5,4,6,2;4,7,3,6,13;3,6,0,3,13;0,3,0,13,13;#1,11,4,8,9;#2,6,1,7,6;#2,13,1,13,11;0,13,0,12,13;0,12,8,12,13;8,12,8,1,13;#1,7,2,8,6;#4,9,1,9,8;#2,8,1,9,6;#1,13,3,13,11;#7,3,8,2,3;8,1,6,3,13;6,3,7,1,13;7,1,7,10,13;#4,8,0,4,9;7,10,7,9,13;7,9,6,9,13;6,9,4,8,13;#4,6,3,7,2;4,8,5,7,13;5,7,4,7,13;4,7,0,11,13;#0,4,3,7,9;#5,4,4,6,4;#3,7,0,4,9;#4,0,5,0,1;#4,14,5,13,7;#6,1,7,1,5;#3,13,0,13,11;#7,1,7,3,5;#0,13,0,12,11;0,11,3,11,13;3,11,1,12,13;1,12,1,13,13;#2,1,3,2,3;#0,4,4,8,9;1,13,1,11,13;1,11,0,11,13;0,11,0,1,13;#6,6,5,6,6;#4,8,0,4,9;#1,3,1,2,5;0,1,0,3,13;0,3,3,3,13;3,3,8,8,13;#7,11,7,8,11;8,8,8,7,13;8,7,5,7,13;5,7,4,7,13;#4,7,2,6,13;1,2,1,5,5;2,6,2,13,13;#0,12,3,12,11;2,13,2,11,13;2,11,2,9,13;2,9,1,7,13;#4,6,2,7,4;1,7,2,9,13;2,9,2,10,13;#2,10,3,8,13;3,10,2,8,10;3,8,1,7,13;1,7,2,5,13;#2,5,1,7,13;1,7,0,5,13;3,4,5,3,4;0,5,0,13,13;#3,12,1,12,11;0,13,0,5,13;0,5,1,4,13;1,4,0,3,13;#1,5,1,2,5;0,3,3,3,13;3,3,4,4,13;4,4,3,6,13;#0,4,3,7,9;3,6,4,7,13;4,7,3,6,13;3,6,1,4,13;#1,2,1,3,5;1,4,6,4,13;6,4,8,3,13;8,3,8,10,13;#3,7,7,3,9;#5,3,7,4,4;#7,8,7,11,11;8,10,8,4,13;8,4,0,12,13;0,12,0,1,13;#1,3,1,2,5;0,1,0,12,13;#7,11,7,4,11;0,12,0,13,13;0,13,0,12,13;0,12,0,4,13;#1,2,1,5,5;0,4,0,5,13;0,5,0,4,13;0,4,0,13,13;#7,3,8,2,9;0,13,0,12,13;0,12,0,11,13;0,11,0,1,13;#1,5,1,2,5;0,1,6,1,13;6,1,5,2,13;#6,13,7,12,9;#5,2,4,2,13;1,2,2,2,5;4,2,3,3,13;3,3,3,14,13;#";
		}
		demo = new VeltaRenDemo(level);
		currentDemo = 0;
		solution = demo.getCurrentMove(currentDemo);
		if(solution == null){loadNewDemo();} //Quasi rekursiv, bis ein gültiges Spiel geladen ist
	}
	/**
	 * Hands a finished game's record to the loader on its own thread so the game loop does not
	 * wait for storage.
	 */
	private void saveDemo(final String demo){
		Thread t = new Thread(){
			public void run(){
				demoLoad.saveDemo(demo);
			}
		};
		t.start();
	}
	/**
	 * Two-phase human input: with nothing selected, a press on a cell picks a piece or the ball
	 * and computes its targets; with a selection, a release on a board cell goes to
	 * moveFigure(int,int) as the target.
	 */
	private void moveFigure(){
		if (selectedFigure==0) {
			if (mouseX>15 && mouseX < 465 && mouseY>25 && mouseY < 775 && bMousePressed) {
				// E.g. mouse (130,380) gives column (130-15)/50 = 2 and row (380-25)/50 = 7; with
				// the board mirrored that is cell (6,7).
				int levelX = (mouseX-15)/50;
				int levelY = (mouseY-25)/50;
				int myLevelX = levelX;
				int myLevelY = levelY;
				if(bChangePlayground){
	                myLevelX = level[0].length-1-levelX;
	                myLevelY = level.length-1-levelY;
	            }
				int curSelection = level[myLevelY][myLevelX];
				// Pieces can be picked only before any piece has moved this turn; the ball stays
				// selectable while an own piece is next to it and passes remain.
				if((curSelection != 0 && pieceChange == 0) || curSelection == 13){
				    // Own pieces are 1 to 6 on turn 0 and 7 to 12 on turn 1.
				    if((turn == 0 && curSelection < 7) || (turn == 1 && curSelection > 6 && curSelection < 13) || (curSelection==13 && canPass(turn,level,myLevelX,myLevelY) && pass < VeltaRenConstants.MAX_PASSES)){
						selectedFigure = curSelection;
						selectedFigureX = myLevelX;
						selectedFigureY = myLevelY;
						selectedChangeX = mouseX-15-levelX*50;
						selectedChangeY = mouseY-25-levelY*50;
					}else{
					    selectedFigure = 0;
					    selectedFigureY = 0;
					    selectedFigureX = 0;
					}
					if (selectedFigure != 0) {
                        if(selectedFigure==13){
                            canGoArea(level,goArea,myLevelX,myLevelY,turn);
                        }else if(state==3 && tutorial.getStep()==2){
                            goArea[5][2] = true;
                        }else{
                            canGoArea(level,goArea,myLevelX,myLevelY,turn);
                        }
                    }
				}
			}
		} else {
			if (mouseX>15 && mouseX < 465 && mouseY>25 && mouseY < 775 && bMouseClick) {
				int levelX = (mouseX-15)/50;
				int levelY = (mouseY-25)/50;
				// A right click targets (0,0), where goArea is never set, so the selection is
				// dropped without a move.
				if(bRightClick){
                    levelX = 0;
                    levelY = 0;
                }else if(bChangePlayground){
                    levelX = level[0].length-1-levelX;
                    levelY = level.length-1-levelY;
                }
				moveFigure(levelX,levelY);
			}
		}
	}
	/**
	 * Applies a drop on cell (levelX, levelY) in board coordinates: toggles click mode, moves a
	 * piece with capture and promotion, or moves the ball as a pass or goal, then decides whether
	 * the turn ends. Always clears selection and highlights at the end, except on the click-mode
	 * toggles.
	 */
	private void moveFigure(int levelX,int levelY){
		int oldTurn = turn;
		// In click mode, clicking a cell that is not a target, or the piece itself again, cancels
		// the selection.
		if(bFirstClick && (!goArea[levelY][levelX] || (levelY==selectedFigureY && levelX == selectedFigureX))){
			selectedFigure = 0;
			selectedFigureX = 0;
			selectedFigureY = 0;
			bFirstClick = false;
			int x, y;
			for (y = 0; y < level.length; y++) {
				for (x = 0; x < level[0].length; x++) {
					goArea[y][x] = false;
				}
			}
			return;
		}
		// Releasing on the piece's own cell right after picking it switches to click mode and
		// keeps selection and highlights.
		if(levelY==selectedFigureY && levelX == selectedFigureX){
			bFirstClick = true;
			return;
		}
		if (goArea[levelY][levelX] && (levelY!=selectedFigureY || levelX!=selectedFigureX)) {
			currentGameString += selectedFigureX+","+selectedFigureY+","+levelX+","+levelY+","+selectedFigure+";";
			if(selectedFigure!=13){
			    pieceChange++;
			}
			// The animation starts at the old cell while level below changes at once; the renderer
			// draws the moving sprite over the destination.
			if (player[turn]==0 && !isDirectMove) {
				playerMove = new VeltaRenAIMove(selectedFigure, selectedFigureX, selectedFigureY, levelX, levelY);
			}
			// Capturing white's 1 gives black a goal and white the next turn, capturing black's 7
			// the reverse; counters reset as in goalBall, and 3 goals end the game with the record
			// saved.
			if (level[levelY][levelX] == 1 || level[levelY][levelX] == 7) { // Figur im Tor geschlagen
				currentGameString += "#";
				messageTime = 2000;
				message = "Goooaallll for white";
				pass = 0;
				pieceChange = 0;
				if (level[levelY][levelX] == 1) {
					message = "Goooaallll for black";
					scoreBlack++;
					turn = 0;
				} else {
					scoreWhite++;
					turn = 1;
				}
				if(scoreBlack>=3 || scoreWhite>=3){
					saveDemo(currentGameString);
					state = 2;
				}
			}
			level[levelY][levelX] = selectedFigure;
			level[selectedFigureY][selectedFigureX] = 0;
			
			// A side left with no pieces concedes a goal to the mover; the tutorial is exempt.
			if(state != 3 && noPieceLeft(level)){
                goalBall(turn);
            }
			// Promotion on the row just before each goal row: black's 12 reaching row 1 becomes 8,
			// white's 6 reaching row 13 becomes 2.
			if (level[levelY][levelX] == 12 && levelY == 1) {
				level[levelY][levelX] = 8;
			} else if (level[levelY][levelX] == 6 && levelY == 13) {
				level[levelY][levelX] = 2;
			}
		}
		// For the ball, the block above has already moved it in level and logged it without
		// counting a piece move; this block scores or counts the pass.
		if(selectedFigure == 13){
			// The ball on row 0 or 14, where only columns 3 to 5 are walkable, is a goal: row 0
			// scores for black, row 14 for white.
			if(((levelY == 0 || levelY == level.length-1) && isWalkable[levelY][levelX] && goArea[levelY][levelX])){
			    if (player[turn]==0 && !isDirectMove) {
                    playerMove = new VeltaRenAIMove(selectedFigure, selectedFigureX, selectedFigureY, levelX, levelY);
                }
			    // In a puzzle only a goal in the mover's own scoring direction counts; the wrong
			    // goal restarts the puzzle.
			    if(state == 4){
			        if(levelY == 0 && turn == 1){
			            goalBall(1);
			        }else if(levelY == level.length-1 && turn == 0){
                        goalBall(0);
                    }else{
			            loadPuzzle(-1,false);
			        }
			    }else{
    				if(levelY == 0){
    					goalBall(1);
    				}else{
    					goalBall(0);
    				}
			    }
			}else{
				if (goArea[levelY][levelX] && (levelY!=selectedFigureY || levelX!=selectedFigureX) && pass < VeltaRenConstants.MAX_PASSES) {
					if (player[turn]==0 && !isDirectMove) {
						playerMove = new VeltaRenAIMove(selectedFigure, selectedFigureX, selectedFigureY, levelX, levelY);
					}
					pass++;
					// A puzzle fails when the passes run out after a piece has moved.
					if(state == 4 && pass>=VeltaRenConstants.MAX_PASSES && pieceChange>0){
					    loadPuzzle(-1,false);
					}else if(state==3){
					    if(tutorial.getStep() == 2){
					        tutorial.nextStep();
					    }else if(tutorial.getStep() == 3 && pass>=VeltaRenConstants.MAX_PASSES){
					        tutorial.restartStep();
					    }
					}else if (pass == VeltaRenConstants.MAX_PASSES && pieceChange > 0 ) {
						if(playerMove == null){
							changeTurn();
						}else{
							shouldChangeTurn = true;
						}
					}
				}
			}
		}
		// The turn ends on its own once a piece has moved and the ball can no longer be passed,
		// because no own piece is next to it or the passes are used up. oldTurn is the mover,
		// since a capture above may already have changed turn.
		if(pieceChange > 0 && (!canPass(oldTurn,level) || pass >= VeltaRenConstants.MAX_PASSES)){
		    if(state == 4){
                loadPuzzle(-1,false);
            }else if(state == 3 && tutorial.getStep()==3){
                tutorial.restartStep();
            }else{
                if(playerMove == null){
                    changeTurn();
                }else{
                    shouldChangeTurn = true;
                }
            }

		}
		selectedFigure = 0;
		selectedFigureX = 0;
		selectedFigureY = 0;
		bFirstClick = false;
		int x, y;
		for (y = 0; y < level.length; y++) {
			for (x = 0; x < level[0].length; x++) {
				goArea[y][x] = false;
			}
		}
	}
	/**
	 * Wraps a menu choice into 0 to 2: below 0 becomes 2 and above 2 becomes 0, so from a loaded
	 * engine (3) the arrows give 0 upward or 2 downward.
	 */
	private void checkAIStatus(int playerI){
		if (player[playerI] < 0) {
			player[playerI] = 2;
		}
		if (player[playerI] > 2) {
			player[playerI] = 0;
		}
	}
	/**
	 * Counts codes 1 to 6 as white and 7 to 12 as black, ignoring the ball; true when either side
	 * has none left.
	 */
	private boolean noPieceLeft(int[][] level){
	    int countWhite = 0;
        int countBlack = 0;
        for(int y=0;y<level.length;y++){
            for(int x=0;x<level[0].length;x++){
                if(level[y][x] > 0 && level[y][x]<13){
                    if(level[y][x]<7){
                        countWhite++;
                    }else{
                        countBlack++;
                    }
                }
            }
        }
        
        if(countWhite == 0 || countBlack == 0){return true;}
        return false;
	}
	/**
	 * Scores for winner (0 white, 1 black), gives the next turn to the other side and shows the
	 * goal banner for 2000 ms. A demo resets the board and moves to the next recorded move list,
	 * ending when none is left; a real game closes the turn in the record and ends at 3 goals.
	 */
	private void goalBall(int winner){
	    messageTime = 2000;
        message = "Goooaallll for white";
        pass = 0;
        pieceChange = 0;
        if (winner == 1) {
            message = "Goooaallll for black";
            scoreBlack++;
            turn = 0;
        } else {
            scoreWhite++;
            turn = 1;
        }
		if(demo != null){
			makeStartFormation(level,goArea);
			currentDemo++;
			solution = demo.getCurrentMove(currentDemo);
			aiTime = VeltaRenConstants.AI_TIME;
			if(solution==null){demoTime = 0;demo = null;solution = new ArrayList<VeltaRenAIMove>();}
		}else{
		    currentGameString += "#";
        	if(scoreBlack>=3 || scoreWhite>=3){
				saveDemo(currentGameString);
				state = 2;
        	}
		}
	}
	
	/**
	 * Swaps sides, resets per-turn counters and highlights, and shows the turn banner for 1000 ms.
	 * A demo fetches the next recorded move list; outside menu and puzzle a game logs "#" and
	 * starts the AI when the new side is not human.
	 */
	private void changeTurn(){
		turn++;
		message = "Blacks turn";
		if (turn > 1) {
			turn = 0;
			message = "Whites turn";
		}
		pass = 0;
		pieceChange = 0;
		messageTime = 1000;
		selectedFigure = 0;
		selectedFigureX = 0;
		selectedFigureY = 0;
		int y, x;
		for (y = 0; y < goArea.length; y++) {
			for (x = 0; x < goArea[0].length; x++) {
				goArea[y][x] = false;
			}
		}
		if(demo != null){
			currentDemo++;
			solution = demo.getCurrentMove(currentDemo);
			aiTime = VeltaRenConstants.AI_TIME;
			if(solution==null){demoTime = 0;demo = null;solution = new ArrayList<VeltaRenAIMove>();}
		}else if(state!=4 && state!=0){
		    currentGameString += "#";
			if (player[turn]>=1) {
				thinkAI();
			}
		}
	}
	/**
	 * Runs the search on a new thread so the game loop keeps ticking and drawing; the loop learns
	 * the outcome through bThink, aiTurn and solution, which startAI sets.
	 */
	private void thinkAI(){
		bThink = false;
		message = "ai thinks";
		Thread t = new Thread() {
			public void run() {
				startAI();
			}
		};
		t.start();
	}
	/**
	 * Picks the engine by player type and side, resets it, and blocks on think with the live board
	 * and the side to move. A null, empty or rule-breaking result skips the AI's turn through
	 * changeTurn.
	 */
	private void startAI() {
		bThink = true;
		ai = easyAi;
		if (player[turn] == 2) {
			ai = standardAi;
		}else if(player[turn] == 3){
        	if(turn == 0){
        		ai = loadAIHome;
        	}else{
        		ai = loadAIVisitor;
        	}
        }
		ai.setVeltaRen(this);
		ai.reset();
		ai.setBreak(false);
		// AtMove starts as WHITE, and change() gives the other side for turn 1.
		AtMove eAtMove = AtMove.WHITE;
		if (turn == 1) {
			eAtMove = eAtMove.change();
		}
		// Restarts the think timer that the loop uses for the 3 minute break-off and for
		// drawStatus.
		aiTimeThink = 0;
		ArrayList<VeltaRenAIMove> result = ai.think(level, eAtMove);
		bThink = false;
		if (result != null && result.size()>0 && checkAIResult(result)) {
			aiTurn = true;
			// Logs the whole AI turn in the game record before it is animated.
			currentGameString += getStringForMoves(result);
			solution.clear();
			solution = result;
			aiTime = VeltaRenConstants.AI_TIME;
		} else {
            solution.clear();
			changeTurn();
		}
	}
	/**
	 * Writes moves in the record format "x,y,destX,destY,figure;", with the current position cast
	 * to int.
	 */
	private String getStringForMoves(ArrayList<VeltaRenAIMove> moves){
	    String result = "";
	    for(int i=0;i<moves.size();i++){
	        result += (int)moves.get(i).getCurX()+","+(int)moves.get(i).getCurY()+","+moves.get(i).getDestinationX()+","+moves.get(i).getDestinationY()+","+moves.get(i).getFigure()+";";
	    }
	    return result;
	}
	/**
	 * Replays the AI's moves on a copy of the board: each destination must be a target from
	 * canGoArea for the current side, with at most MAX_PASSES ball moves and MAX_PIECE_CHANGE
	 * piece moves. The live board is untouched.
	 */
	private boolean checkAIResult(ArrayList<VeltaRenAIMove> result) {
		int[][] myLevel = getCopy(level);
		int pieceChange = VeltaRenConstants.MAX_PIECE_CHANGE;
		int passes = VeltaRenConstants.MAX_PASSES;
		// Quick reject: a list longer than both limits together cannot fit them.
		if (result.size()>pieceChange+passes) {
			return false;
		}
		for (int i = 0; i < result.size(); i++) {
			// A fresh grid per move so targets of earlier moves do not carry over.
			boolean[][] bGo = new boolean[myLevel.length][myLevel[0].length];
			canGoArea(myLevel,bGo,result.get(i).getStartX(),result.get(i).getStartY(),turn);
			if (!bGo[result.get(i).getDestinationY()][result.get(i).getDestinationX()]) {
				return false;
			} else {
				if(myLevel[result.get(i).getStartY()][result.get(i).getStartX()] == 13){
					passes--;
				}else{
					pieceChange--;
				}
				if(pieceChange<0||passes<0){
					return false;
				}
				myLevel[result.get(i).getDestinationY()][result.get(i).getDestinationX()] = myLevel[result.get(i).getStartY()][result.get(i).getStartX()];
				myLevel[result.get(i).getStartY()][result.get(i).getStartX()] = 0;
			}
		}
		return true;
	}
	/**
	 * Copies every row so checkAIResult can play moves without touching level.
	 */
	private int[][] getCopy(int[][] level){
		int[][] copy = new int[level.length][level[0].length];
		for(int y=0;y<level.length;y++){
			for(int x=0;x<level[0].length;x++){
				copy[y][x] = level[y][x];
			}
		}
		return copy;
	}
	/**
	 * Finds the ball and asks whether the given side has a piece next to it; false when no ball is
	 * on the board.
	 */
	private boolean canPass(int turn,int[][] level){
		for(int y=0;y<level.length;y++){
			for(int x=0;x<level[0].length;x++){
				if(level[y][x] == 13){
					return canPass(turn,level,x,y);
				}
			}
		}
		return false;
	}
	/**
	 * Checks the up to 8 neighbours of the ball, clipped to the board; any own piece there allows
	 * a pass.
	 */
	private boolean canPass(int turn,int[][] level,int ballX,int ballY){
		for(int y=ballY-1;y<=ballY+1;y++){
			for(int x=ballX-1;x<=ballX+1;x++){
				if(x >= 0 && x < level[0].length && y >= 0 && y < level.length){
					if(ballX!=x || ballY!=y){
						if(turn == 0 && level[y][x] > 0 && level[y][x] < 7){
							return true;
						}
						if(turn == 1 && level[y][x]>6 && level[y][x] < 13){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	/**
	 * Same as the six-argument form with bWithOwn false, so own pieces are never targets.
	 */
	public void canGoArea(int[][] level,boolean[][] goArea,int curX,int curY,int turn){
	    canGoArea(level, goArea, curX, curY, turn, false);
	}
	/**
	 * For the ball, each own piece next to it lends its movement pattern, applied from the ball's
	 * cell with bBall set so only empty cells count; for a piece, its own pattern applies.
	 * bWithOwn lets non-ball moves also land on occupied cells of either side. Targets are added
	 * to goArea, which callers clear.
	 */
	public void canGoArea(int[][] level,boolean[][] goArea,int curX,int curY,int turn, boolean bWithOwn){
		if(level[curY][curX] == 13){
			for(int y=curY-1;y<=curY+1;y++){
				for(int x=curX-1;x<=curX+1;x++){
					if(x >= 0 && x < level[0].length && y >= 0 && y < level.length){
						// Skips the cell held in selectedFigureX/Y among the neighbours.
						if(!(x==selectedFigureX && y == selectedFigureY)){
							if(turn == 0 && level[y][x] < 7 && level[y][x] > 0){
								// The neighbour's code becomes the pattern; e.g. a white 5 beside
								// the ball lets the ball slide orthogonally.
								canGoArea(level,goArea,curX,curY,level[y][x],true, bWithOwn);
							}
							if(turn == 1 && level[y][x]>6 && level[y][x] < 13){
								canGoArea(level,goArea,curX,curY,level[y][x],true, bWithOwn);
							}
						}
					}
				}
			}
		}else{
			canGoArea(level,goArea,curX,curY,level[curY][curX],false, bWithOwn);
		}
	}
	/**
	 * Marks targets of one movement pattern from (curX, curY): 1/7 one step in any direction, 6/12
	 * the forward row and sideways, 2/8 lines in eight directions, 5/11 orthogonal lines, 3/9
	 * diagonal lines, 4/10 the eight two-by-one jumps.
	 */
	private void canGoArea(int[][] level,boolean[][] goArea,int curX,int curY,int curSelection,boolean bBall, boolean bWithOwn){
		// One step to any walkable neighbour; a piece may land on an enemy, the ball only on an
		// empty cell.
		if(curSelection == 1 || curSelection == 7){
			int x, y;
			for (y = curY - 1; y <= curY + 1; y++) {
				for (x = curX - 1; x <= curX + 1; x++) {
					if (!(x == curX && y == curY)) {
						if (x >= 0 && x < level[0].length && y >= 0 && y < level.length && isWalkable[y][x]) {
							if(curSelection < 7){
								if(level[y][x] == 0 || (!bBall && ((level[y][x]>6 && level[y][x]<13)||bWithOwn))){
									goArea[y][x] = true;
								}
							}else{
								if(level[y][x] == 0  || (!bBall && ((level[y][x]>0 && level[y][x]<7 )||bWithOwn))){
								 goArea[y][x] = true;
								}
							}
						}
					}
				}
			}
		}
		// addBall shifts the row limits: the ball may use rows 0 to 14, a piece only rows 1 to 13
		// unless it captures on a goal row.
		int addBall = 1;
		if (!bBall) {
			addBall = 0;
		}
		// White's 6 uses rows curY and curY+1 (forward is down), black's 12 rows curY-1 and curY.
		if(curSelection == 6 || curSelection == 12){
			int add = 0;
			if (curSelection == 12) {
				add = -1;
			}
			int x, y;
			for (y = curY + add; y <= curY + 1 + add; y++) {
				for (x = curX - 1; x <= curX + 1; x++) {
					if (!(x == curX && y == curY)) {
					    // A piece standing on goal row 0 or 14 can be taken only diagonally.
					    if((y==0 || y+1==level.length)&&(curX!=x)&&(x>=0)&&x<level[0].length&&isWalkable[y][x]&&!bBall&&level[y][x]>0&&level[y][x]<13){
							if(curSelection < 7){
								if(level[y][x] > 6 || bWithOwn) {
									goArea[y][x] = true;
								}
							}else{
								if(level[y][x] < 7 || bWithOwn) {
									goArea[y][x] = true;
								}
							}
					    }else if (x >= 0 && x < level[0].length && y + addBall > 0 && y + (1 - addBall) < level.length && isWalkable[y][x]) {
							if(curSelection < 7){
								if(level[y][x] == 0 || (!bBall && ((level[y][x]>6 && level[y][x]<13)||bWithOwn))){
								    goArea[y][x] = true;
								    // Straight-forward and sideways steps cannot capture, so they
								    // are unmarked when an enemy is there. E.g. white 6 at (4,3):
								    // empty (4,4) is marked, an enemy on (5,4) is marked, an enemy
								    // on (4,4) is not.
								    if(((x==curX)||(y==curY&&curX!=x))&&!bBall&&level[y][x]>6&&level[y][x]<13){
								        goArea[y][x] = false;
								    }
								}
							}else{
								if(level[y][x] == 0  || (!bBall && ((level[y][x]>0 && level[y][x]<7 )||bWithOwn))){
									goArea[y][x] = true;
    								if(((x==curX)||(y==curY&&curX!=x))&&!bBall&&level[y][x]>0&&level[y][x]<7){
    								    goArea[y][x] = false;
    								}
								}
							}
						}
					}
				}
			}
		}
		// Line patterns scan up to 15 steps outward; each direction keeps its own flag, which
		// checkPosition clears at the first blocked or occupied cell.
		if (curSelection == 2 || curSelection == 8 || curSelection == 5 || curSelection == 11 || curSelection == 3 || curSelection == 9) {
			boolean bUpCheck = true;
			boolean bDownCheck = true;
			boolean bLeftCheck = true;
			boolean bRightCheck = true;
			boolean bLeftUpCheck = true;
			boolean bLeftDownCheck = true;
			boolean bRightUpCheck = true;
			boolean bRightDownCheck = true;
			for (int change = 1; change <= level.length; change++) {
				if (curSelection == 2 || curSelection == 8 || curSelection == 5 || curSelection == 11) {
					bUpCheck = checkPosition(level,goArea,curX,curY,curSelection,bBall,0,-change,bUpCheck,bWithOwn);
					bDownCheck = checkPosition(level, goArea, curX, curY, curSelection, bBall, 0, change, bDownCheck, bWithOwn);
					bLeftCheck = checkPosition(level, goArea, curX, curY, curSelection, bBall, -change, 0, bLeftCheck, bWithOwn);
					bRightCheck = checkPosition(level, goArea, curX, curY, curSelection, bBall, change, 0, bRightCheck, bWithOwn);
				}
				if (curSelection == 2 || curSelection == 8 || curSelection == 3 || curSelection == 9) {
					bLeftUpCheck = checkPosition(level,goArea,curX,curY,curSelection,bBall,-change,-change,bLeftUpCheck, bWithOwn);
					bLeftDownCheck = checkPosition(level, goArea, curX, curY, curSelection, bBall, -change, change, bLeftDownCheck, bWithOwn);
					bRightUpCheck = checkPosition(level, goArea, curX, curY, curSelection, bBall, change, -change, bRightUpCheck, bWithOwn);
					bRightDownCheck = checkPosition(level, goArea, curX, curY, curSelection, bBall, change, change,bRightDownCheck, bWithOwn);
				}
			}
		}
		// Jumps are never blocked, so each offset is tested with a fresh true flag.
		if(curSelection == 4|| curSelection == 10){
			   checkPosition(level,goArea,curX,curY,curSelection,bBall,-2,-1,true, bWithOwn);
               checkPosition(level,goArea,curX,curY,curSelection,bBall,-2,1,true, bWithOwn);
               checkPosition(level,goArea,curX,curY,curSelection,bBall,-1,-2,true, bWithOwn);
               checkPosition(level,goArea,curX,curY,curSelection,bBall,-1,2,true, bWithOwn);
               checkPosition(level,goArea,curX,curY,curSelection,bBall,1,-2,true, bWithOwn);
               checkPosition(level,goArea,curX,curY,curSelection,bBall,1,2,true, bWithOwn);
               checkPosition(level,goArea,curX,curY,curSelection,bBall,2,-1,true, bWithOwn);
               checkPosition(level,goArea,curX,curY,curSelection,bBall,2,1,true, bWithOwn);
		}
	}
	/**
	 * Tests one offset cell, marks it when the piece or ball may go there, and returns whether a
	 * ray may continue past it. On a goal row a piece may only capture; in the field an empty cell
	 * continues the ray, a capturable piece is marked and stops it, anything else stops it
	 * unmarked.
	 */
	private boolean checkPosition(int[][] level, boolean[][] goArea, int curX, int curY, int curSelection, boolean bBall, int addX, int addY, boolean bCheck, boolean bWithOwn) {
		int addBall = 1;
		if (!bBall) {
			addBall = 0;
		}
		// E.g. a white 5 at (4,3) scanning up reaches rows 2 and 1, then row 0 only as a capture
		// of a black piece there; otherwise row 0 fails the second test and the ray stops.
		if((curY + addY == 0 || curY + addY +1 == level.length)&&!bBall&&(curX + addX >= 0 && curX + addX < level[0].length)&&isWalkable[curY+addY][curX+addX]&&bCheck&&level[curY+addY][curX+addX] > 0 && level[curY+addY][curX+addX]<13){
			if(curSelection < 7){
				if(level[curY+addY][curX+addX] > 6 || bWithOwn){
					goArea[curY+addY][curX+addX] = true;
					return false;
				}
			}else{
				if(level[curY+addY][curX+addX] < 7 || bWithOwn){
					goArea[curY+addY][curX+addX] = true;
					return false;
				}
			}
		}else if (curY + addY + addBall > 0 && curY + addY + (1 - addBall) < level.length && (curX + addX >= 0 && curX + addX < level[0].length) && isWalkable[curY+addY][curX+addX] && bCheck) {
			if(curSelection < 7){
				if(level[curY+addY][curX+addX] == 0 || (!bBall && ((level[curY+addY][curX+addX]>6 && level[curY+addY][curX+addX]<13)||bWithOwn))){
					goArea[curY+addY][curX+addX] = true;
					if(level[curY+addY][curX+addX] > 0 && level[curY+addY][curX+addX]<13){bCheck = false;} //man kann nur eine figur mit haben
				}else{
					bCheck = false;
				}
			}else{
				if(level[curY+addY][curX+addX] == 0  || (!bBall && ((level[curY+addY][curX+addX]>0 && level[curY+addY][curX+addX]<7 )||bWithOwn))){
				 goArea[curY+addY][curX+addX] = true;
				 if(level[curY+addY][curX+addX] > 0 && level[curY+addY][curX+addX]<13){bCheck = false;} //man kann nur eine figur mit haben
				}else{
					bCheck = false;
				}
			}
		} else {
			bCheck = false;
		}
		return bCheck;
	}
	/**
	 * Clears level and goArea and sets the kickoff layout: white codes on rows 0 to 6, black codes
	 * on rows 8 to 14, ball at (4,7).
	 */
	public void makeStartFormation(int[][] level,boolean[][] goArea) {
		int y, x;
		for (y = 0; y < level.length; y++) {
			for (x = 0; x < level[0].length; x++) {
				level[y][x] = 0;
				goArea[y][x] = false;
			}
		}
		level[0][4] = 1;
		level[14][4] = 7;
		
		 level[3][4] = 6;
	     level[11][4] = 12;	    
	     
		level[5][4] = 2;
		level[9][4] = 8;
		
		level[4][3] = 4;
		level[4][5] = 4;
	      
		level[10][3] = 10;
		level[10][5] = 10;
		
		level[1][2] = 3;
		level[1][6] = 5;
		level[13][2] = 11;
		level[13][6] = 9;
		
	    level[6][2] = 6;
	    level[6][6] = 6;
	     
	    level[8][2] = 12;
	    level[8][6] = 12;
	    
		level[3][1] = 5;
		level[3][7] = 3;
		level[11][1] = 9;
		level[11][7] = 11;
		
		level[7][4] = 13;
	}
	/**
	 * Only records the position; the game thread reads it on its next tick.
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		mouseY = e.getY();
		mouseX = e.getX();
	}
	@Override
	public void mouseMoved(MouseEvent e) {
		mouseY = e.getY();
		mouseX = e.getX();
	}
	/**
	 * Whether a click arrives after a release or not, it is handled in the same way as the
	 * release.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	    bMouseClick = true;
	}
	@Override
	public void mousePressed(MouseEvent e) {
	    bMousePressed = true;
	}
	/**
	 * A release counts as a click, so letting go of a dragged piece is the drop; button 3 also
	 * marks a right click.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
	    bMouseClick = true;
	    if(e.getButton()==MouseEvent.BUTTON3){
			bRightClick = true;
	    }
	}
	@Override
	public void mouseEntered(MouseEvent e) {
	}
	@Override
	public void mouseExited(MouseEvent e) {
	}
}
