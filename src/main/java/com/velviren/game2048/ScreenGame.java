/*
 * Runs one play session of a sliding-tile board: each frame, update advances the board, moves the
 * status to win or loss when the board reports it, and sends touches either to swipe handling
 * while running or to the end-panel buttons afterwards. A swipe is tracked from the touch-down of
 * a single pointer, and at most one move is made per touch. Resetting goes through a confirmation
 * dialog whose callback only sets a flag, which the next update applies. present draws the header,
 * a title that depends on the game mode, the board and pieces, and a dimmed end overlay with
 * buttons. The board is saved on pause unless the back-button dialog has already saved it.
 */
package com.velviren.game2048;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velviren.framework.Game;
import com.velviren.framework.Input;
import com.velviren.framework.gl.Camera2D;
import com.velviren.framework.gl.SpriteBatcher;
import com.velviren.framework.gl.Texture;
import com.velviren.framework.gl.TextureRegion;
import com.velviren.framework.impl.GLGame;
import com.velviren.framework.impl.GLGameAdMob;
import com.velviren.framework.impl.GLScreen;
import com.velviren.framework.math.OverlapTester;
import com.velviren.framework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ScreenGame extends GLScreen {
	/**
	 * Value of pointerId whenever no finger is being tracked; touch-downs are accepted only in
	 * this state.
	 */
	public static final int NO_POINTER=-1;

	public enum EGameStatus {
		eRun, eWin, eLost;
	}
		
	/**
	 * Starts as eRun; update moves it to eWin or eLost, and only a continue-panel press in
	 * updateEnd returns it to eRun.
	 */
	EGameStatus gameStatus;
	
	PlayTable playTable;
	/**
	 * Cached copy of the stored best; it is written back only when a game ends with a higher
	 * score.
	 */
	int bestScore;
			
	Texture piecesTexture;
	TextureRegion[] piecesTexRegs;
	TextureRegion emptyPiece;
	

	
	/**
	 * World-space position of the tracked pointer's touch-down; swipe distances are measured from
	 * it.
	 */
	Vector2 firstTouch = new Vector2();
	Vector2 point = new Vector2();
	Vector2 touch = new Vector2();
	/**
	 * Touches are converted into this 480x800 world so they can be compared with the GUI
	 * rectangles in the same units.
	 */
	Camera2D guiCam = new Camera2D(glGraphics, 480, 800);
	SpriteBatcher batcher = new SpriteBatcher(glGraphics, 200);

	/**
	 * Set by the reset dialog's OK callback and consumed by update, so the board is reset inside
	 * the frame loop rather than inside the callback.
	 */
	boolean bReset = false;
	/**
	 * True only while the tracked touch went down on the reset panel; the dialog opens only if the
	 * same touch is also released there.
	 */
	boolean prepareReset;
	int pointerId = NO_POINTER;	
	
	private ScreenCommand commandReset = new ScreenCommand(){
		@Override
		public void onOk() {
			bReset = true;
			
		}

		@Override
		public void onCancel() {
		}
	
	};	

	boolean savedAtExitDialog;
	
	/**
	 * Status starts at eRun even for a loaded table; if the loaded board is already won or lost,
	 * the first update detects it.
	 */
	public ScreenGame (Game game, PlayTable playTable) {
		super(game);
		gameStatus = EGameStatus.eRun;
		this.playTable = playTable;
		loadTable();
		
		loadBestScore();
		
		setTextures();

		savedAtExitDialog = false;
	}
	
	private void loadTable(){
		Log.d("**************", "load");
		playTable.loadTable(game);
	}
	
	private void saveTable(){
		Log.d("**************", "save");
		playTable.saveTable(game);
	}
	
	private void loadBestScore() {
		bestScore = playTable.getBestScore(game);
	}
	
	private void saveBestScore() {
		playTable.setBestScore(bestScore, game);
	}
	
	private void setTextures() {
		piecesTexture = playTable.getNumbersTexture();
		piecesTexRegs = playTable.getNumbersTexRegs();
		emptyPiece = playTable.getEmptyTexReg();
	}
	
	private void updateRun(float deltaTime) {		
		// pending key events are discarded
		game.getInput().getKeyEvents();
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		for (Input.TouchEvent te : touchEvents) {
			touch.set(te.x, te.y);
			guiCam.touchToWorld(touch);
			switch (te.type) {
			case 0: // touch down
				// Only the first finger is tracked; down events from other fingers are ignored
				// until it lifts.
				if (pointerId == NO_POINTER){
					prepareReset = false;
					if (OverlapTester.pointInRectangle(GUI.gameResetPanel, touch)){
						prepareReset = true;
					}
					
					pointerId = te.pointer;
					
					firstTouch.set(touch);
				}
				break;
			case 1: // touch up
				if (pointerId == te.pointer){
					if (prepareReset && OverlapTester.pointInRectangle(GUI.gameResetPanel, touch)){
						((GLGameAdMob)game).showAlertDialog("Reset game", "Do you want to reset current game?", commandReset);
					}
					
					prepareReset = false;
					pointerId = NO_POINTER;
				}
				break;
				
			case 2: // touch dragged
				if (pointerId == te.pointer && gameStatus == EGameStatus.eRun){
					float dx = Math.abs(firstTouch.x - touch.x);
					float dy = Math.abs(firstTouch.y - touch.y);
					// Drags of under 10 world units on both axes are ignored; continue moves on to
					// the next event, not just out of the switch.
					if (dx < 10 && dy < 10){
						continue;
					}
					
					// One axis must exceed twice the other: dx=30, dy=12 moves horizontally, while
					// dx=30, dy=20 moves nothing and waits for more drag. Clearing pointerId
					// limits a touch to one move, and the later up event of that finger then
					// matches nothing.
					if (dx > dy * 2){
						pointerId = NO_POINTER;
						if (firstTouch.x > touch.x){
							playTable.moveLeft();


						} else {
							playTable.moveRight();

						}
					} else if (dy > dx * 2){
						pointerId = NO_POINTER;
						// A decrease in world y calls moveDown; an increase calls moveUp.
						if (firstTouch.y > touch.y){
							playTable.moveDown();
						} else {
							playTable.moveUp();
						}
					}
				}
				break;
			}
		}
	}
	
	private void updateEnd(float deltaTime) {
		// pending key events are discarded
		game.getInput().getKeyEvents();
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		for (Input.TouchEvent te : touchEvents) {
			touch.set(te.x, te.y);
			guiCam.touchToWorld(touch);
			switch (te.type) {
			case 0: // touch down
				// End-screen buttons act on touch-down, not release. The pointer is recorded even
				// when no button is hit, so other fingers stay ignored until it lifts.
				if (pointerId == NO_POINTER){
					if (OverlapTester.pointInRectangle(GUI.ratePanel, touch)){
						rate();				
					
					} else if (OverlapTester.pointInRectangle(GUI.continuePanel, touch)){
						// After a loss the continue panel restarts the board. After a win it calls
						// pressedContinueButton and play goes on with the same board.
						if (gameStatus == EGameStatus.eLost){
							gameStatus = EGameStatus.eRun;
							playTable.reset();
						} else {				
							playTable.pressedContinueButton();
							gameStatus = EGameStatus.eRun;
						}				
					} else if (OverlapTester.pointInRectangle(GUI.sharePanel, touch)){
						share();
					}
					
					pointerId = te.pointer;
				}

				break;
			case 1: // touch up
				if (pointerId == te.pointer){
					pointerId = NO_POINTER;
				}
				break;
			}
		}
	}
	
	@Override
	public void update (float deltaTime) {
		// The board updates every frame, whatever the status.
		playTable.update(deltaTime);
		if (gameStatus == EGameStatus.eRun){
			// Win is checked before loss, so a board reporting both counts as a win.
			if (playTable.isWin()){
				gameStatus = EGameStatus.eWin;
			} else if (playTable.isLost()){
				gameStatus = EGameStatus.eLost;
			}
			
			// Clearing the pointer on the transition keeps a swipe in progress from blocking the
			// first touch on the end screen.
			if (gameStatus != EGameStatus.eRun){
				pointerId = NO_POINTER;
				if (playTable.getScore() > bestScore){
					bestScore = playTable.getScore();
					saveBestScore();
				}
			}
			
		}
		
		// The reset is applied before input handling, so the current frame's touches act on the
		// fresh board.
		if (bReset){
			playTable.reset();
			bReset = false;
		}
		
		switch(gameStatus){
		case eRun:			
			updateRun(deltaTime);
			break;
		case eWin:
		case eLost:
			updateEnd(deltaTime);
			break;
		}
	}

	private void share(){
		((GLGame)game).publishShareDialog(Game2048.shareLink);
	}
	
	private void rate(){
		Intent rateIntent = new Intent(Intent.ACTION_VIEW);
		rateIntent.setData(Uri.parse(Game2048.rateLink));
		((GLGame)game).startActivity(rateIntent);
	}
	
	@Override
	public void present (float deltaTime) {
		GL10 gl = glGraphics.getGL();
		guiCam.setViewportAndMatrices();
		
		gl.glClearColor(0.976563f, 0.968750f, 0.933594f, 1.f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// Source colour is added unscaled and the destination is scaled by one minus source alpha,
		// which is premultiplied-alpha blending.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);	
		

		batcher.beginBatch(Assets.panelTexture);
		batcher.drawGuiSprite(GUI.scorePanel, Assets.panelTexReg);
		batcher.drawGuiSprite(GUI.bestPanel, Assets.panelTexReg);
		batcher.drawGuiSprite(GUI.gameResetPanel, Assets.panelTexReg);
		batcher.endBatch();

		// With colour material on, the current glColor tints the sprites. Each tint is set before
		// its own beginBatch, so text in different colours is drawn in separate batches.
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		gl.glColor4f(1.f,1.f,1.f,1.f);
		batcher.beginBatch(Assets.fontTexture);
		Assets.font.drawText(batcher, "SCORE", GUI.scoreStr, 0.8f);
		Assets.font.drawText(batcher, String.valueOf(playTable.getScore()), GUI.scoreTxt, 1);
		Assets.font.drawText(batcher, "BEST", GUI.bestStr, 0.8f);
		Assets.font.drawText(batcher, String.valueOf(bestScore), GUI.bestTxt, 1);
		Assets.font.drawText(batcher, "RESET", GUI.gameResetTxt, 0.8f);
		batcher.endBatch();	
		
		// The eTime and eThrees branches cast playTable to a concrete subclass, so getGameType
		// must only return those values for tables of that class.
		switch(playTable.getGameType()){
		case e2048:
			gl.glColor4f(0.828125f, 0.1992188f, 0.0546875f, 0.6f);
			batcher.beginBatch(Assets.fontTexture);
			Assets.font.drawText(batcher, "2048", GUI.txt2048, 1.4f);
			batcher.endBatch();
			break;
		case eSteps:
			gl.glColor4f(0.828125f, 0.1992188f, 0.0546875f, 0.6f);
			batcher.beginBatch(Assets.fontTexture);
			Assets.font.drawText(batcher, "2048", GUI.txt2048, 1.4f);
			Assets.font.drawText(batcher, "steps", GUI.txtSteps, 1.f);
			batcher.endBatch();
			break;
		case eTime:
			gl.glColor4f(0.828125f, 0.1992188f, 0.0546875f, 0.6f);
			batcher.beginBatch(Assets.fontTexture);
			// The int cast truncates the remaining time, so 12.7 shows as 12.
			Assets.font.drawText(batcher, String.valueOf((int)(((PlayTable2048Time)playTable).time)), GUI.txtTimeCountDown, 1.4f);
			batcher.endBatch();
			break;
		case eThrees:
			batcher.beginBatch(piecesTexture);
			// nextPieceType must be a valid index into threesNextTexRegs.
			batcher.drawGuiSprite(GUI.threesNext, Assets.threesNextTexRegs[((PlayTableThrees)playTable).nextPieceType]);
			batcher.endBatch();	
			
			gl.glColor4f(0.0429688f, 0.1640625f, 0.2226563f, 0.6f);
			batcher.beginBatch(Assets.fontTexture);
			Assets.font.drawText(batcher, "THREES", GUI.txt2048, 1.2f);
			batcher.endBatch();
			break;
		}
		
		gl.glColor4f(0.3f,0.3f,0.3f,1.f);
		batcher.beginBatch(Assets.fontTexture);
		Assets.font.drawText(batcher, playTable.getInstructions(), GUI.descTxt, 0.45f);
		batcher.endBatch();
		
		
		gl.glColor4f(1.f,1.f,1.f,1.f);
		batcher.beginBatch(piecesTexture);
		// empty 4x4 board cells, 100px wide on a 110px grid
		for (int x=0;x<PlayTable.TABLE_SIZE;x++){
			for (int y=0;y<PlayTable.TABLE_SIZE;y++){
				float posX = GUI.TOP_LEFT_X + x*GUI.PIECE_GAP;
				float posY = GUI.TOP_LEFT_Y - y*GUI.PIECE_GAP;
				batcher.drawSprite(posX, posY, GUI.PIECE_SIZE, GUI.PIECE_SIZE, emptyPiece);
			}
		}
		
		// Null slots are skipped. Each piece is drawn at PIECE_SIZE times its scale (with the
		// 100px size above, a scale of 1.1 gives 110), and its type must index piecesTexRegs.
		for (Piece piece : playTable.getPieceList() ){
			if (piece == null){
				continue;
			}
			float scale = piece.getScale();
			batcher.drawSprite(piece.x, piece.y, GUI.PIECE_SIZE * scale, GUI.PIECE_SIZE * scale, piecesTexRegs[piece.type]);	
		}
		
		batcher.endBatch();
		
		switch(gameStatus){
		case eRun:			
			
			break;			
		case eWin:
		case eLost:
			gl.glColor4f(1.f,1.f,1.f,0.8f);
			batcher.beginBatch(Assets.panelTexture);
			// A 600x1000 sprite centred at 240,400 covers the whole 480x800 view, and 0.8 alpha
			// dims the board behind the end panels.
			batcher.drawSprite(240, 400, 600, 1000, Assets.panelTexReg);
			batcher.endBatch();	
			
			gl.glColor4f(1.f,1.f,1.f,1.f);
			
			gl.glColor4f(0.6f, 0.6f, 0.6f, 1.f);
			batcher.beginBatch(Assets.panelTexture);
			batcher.drawGuiSprite(GUI.ratePanel, Assets.panelTexReg);
			batcher.drawGuiSprite(GUI.continuePanel, Assets.panelTexReg);
			batcher.endBatch();
			
			gl.glColor4f(0.9804688f, 0.7421875f, 0.0195313f, 0.7f);
			batcher.beginBatch(Assets.panelTexture);
			batcher.drawGuiSprite(GUI.sharePanel, Assets.panelTexReg);
			batcher.endBatch();
			
			gl.glColor4f(1.f,1.f,1.f,1.f);
			batcher.beginBatch(Assets.fontTexture);
			Assets.font.drawText(batcher, "Rate!", GUI.rateTxt, 1.f);
			if (gameStatus == EGameStatus.eLost){
				Assets.font.drawText(batcher, "Try again", GUI.continueTxt, 1.f);
			} else {
				// On a win, only PlayTable2048 supplies its own continue label; other tables show
				// "Try again" even though the press still calls pressedContinueButton.
				if (playTable instanceof PlayTable2048){
					Assets.font.drawText(batcher, playTable.getContinueButtonTxt(), GUI.continueTxt, 1.f);
				} else {
					Assets.font.drawText(batcher, "Try again", GUI.continueTxt, 1.f);
				}
			}
			
			batcher.endBatch();
			
			gl.glColor4f(0.1f, 0.1f, 0.1f, 1.f);
			batcher.beginBatch(Assets.fontTexture);
			Assets.font.drawText(batcher, "SHARE", GUI.shareTxt, 1.f);
			batcher.endBatch();
			
			

			// Still uses the dark tint set for SHARE.
			batcher.beginBatch(Assets.fontTexture);
			Assets.font.drawText(batcher, "SCORE "+playTable.getScore(), GUI.finalScoreTxt, 1.f);
			batcher.endBatch();

			gl.glColor4f(0.9609375f, 0.3671875f, 0.2304688f, 1.f);
			if (gameStatus == EGameStatus.eWin){
				batcher.beginBatch(Assets.fontTexture);
				Assets.font.drawText(batcher, "You win!", GUI.winPos, 2.f);	
				batcher.endBatch();
			} else {
				batcher.beginBatch(Assets.fontTexture);
				Assets.font.drawText(batcher, "Game over!", GUI.losePos, 2.f);	
				batcher.endBatch();
			}
			
			
			break;
		}
		
		// Blending, tint and colour material are reset so later drawing starts from the default
		// state.
		gl.glDisable(GL10.GL_BLEND);
		gl.glColor4f(1,1,1,1);
		gl.glDisable(GL10.GL_COLOR_MATERIAL);
	}


	@Override
	public void pause () {
		// Skips saving when the back-button dialog has already saved before leaving this screen.
		if (!savedAtExitDialog){
			saveTable();
		}
	}

	@Override
	public void resume () {
	}

	@Override
	public void dispose () {
	}
	
	@Override
	public boolean onKeyBackPressed(){
		// The dialog cannot be dismissed by back or an outside tap, so only Yes or No closes it;
		// No does nothing. Returning true consumes the back press.
		AlertDialog.Builder builder = new AlertDialog.Builder((GLGame)game);
		builder.setMessage("Abandon current game?");
		builder.setTitle("2048");
		builder.setCancelable(false);
		builder.setPositiveButton("Yes", 
			new DialogInterface.OnClickListener(){			
				@Override
				public void onClick(DialogInterface dialog, int id) {	
					// The table is saved before the screen switch, and the flag makes any later
					// pause() of this screen skip a second save.
					saveTable();
					savedAtExitDialog = true;
					game.setScreen(new ScreenMainMenu(game));
				}	
			});
		builder.setNegativeButton("No", null);
		
		builder.show();
		return true;
	}
}
