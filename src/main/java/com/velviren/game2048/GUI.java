/*
 * Fixed layout constants, in the game's drawing coordinates, for the board, the score and best
 * panels, the text anchors inside those panels, and the win, lose and button panels.
 */
package com.velviren.game2048;

import com.velviren.framework.math.Rectangle;
import com.velviren.framework.math.Vector2;

public class GUI {
	
	public static final float TOP_LEFT_X 		= 70;
	public static final float TOP_LEFT_Y 		= 550;
	/**
	 * PIECE_GAP is 10 units more than PIECE_SIZE, so pieces placed one PIECE_GAP apart leave a
	 * 10-unit space between them. Four columns spaced this way span 3*110+100 = 430 units.
	 */
	public static final float PIECE_SIZE 		= 100;
	public static final float PIECE_GAP 		= 110;
	
	/**
	 * The two panels sit side by side: scorePanel ends at 200+140 = 340, which is where bestPanel
	 * starts. Their labels sit 20 units in from each panel's left edge, at x 220 and 360.
	 */
	public static final Rectangle scorePanel 	= new Rectangle(200, 650, 140, 100);
	public static final Rectangle bestPanel 	= new Rectangle(340, 650, 140, 100);
	
	public static final Vector2 scoreStr 		= new Vector2(220, 717);
	public static final Vector2 scoreTxt 		= new Vector2(220, 677);
	public static final Vector2 txt2048 		= new Vector2(30, 700);
	public static final Vector2 txtSteps 		= new Vector2(30, 670);
	public static final Vector2 txtTimeCountDown= new Vector2(60, 700);
	
	public static final Rectangle threesNext 	= new Rectangle(10, 650, 200, 100);
	
	public static final Vector2 bestStr 		= new Vector2(360, 717);
	public static final Vector2 bestTxt 		= new Vector2(360, 677);
	public static final Vector2 descTxt 		= new Vector2(30, 620);
	
	public static final Vector2 winPos			= new Vector2(70, 500);
	public static final Vector2 losePos			= new Vector2(30, 500);
	
	public static final Rectangle ratePanel 	= new Rectangle(300, 350, 150, 70);
	public static final Vector2 rateTxt 		= new Vector2(330, 380);
	public static final Rectangle continuePanel = new Rectangle(30, 350, 230, 70);
	public static final Vector2 continueTxt 	= new Vector2(50, 380);
	public static final Rectangle sharePanel 	= new Rectangle(130, 250, 230, 70);
	public static final Vector2 shareTxt 		= new Vector2(190, 280);
	public static final Vector2 finalScoreTxt   = new Vector2(140, 180);
	
	public static final Rectangle gameResetPanel 	= new Rectangle(20, 100, 120, 50);
	public static final Vector2 gameResetTxt 		= new Vector2(35, 122);
	
	
	
}
