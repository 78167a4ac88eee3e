/*
 * Contract that every board mode implements. It covers the 4x4 table of pieces and its piece list,
 * the four moves, merging and compaction, the score and best score, the win and lose checks,
 * saving and loading, and the textures and texts the screens draw for the mode.
 */
package com.velviren.game2048;

import com.velviren.framework.Game;
import com.velviren.framework.gl.Texture;
import com.velviren.framework.gl.TextureRegion;

import java.util.List;

public interface PlayTable {

	public static final int TABLE_SIZE = 4;
	public static enum EGameType {
	    e2048,
	    eSteps,
	    eTime,
	    eThrees,
	}

    void setBestScore(int score, Game game);

    int getBestScore(Game game);

    void setScore(int score);

    int getScore();
    
    int getScore(Piece piece);

    void setPieceTargetPos(Piece piece, int newPieceX, int newPieceY);

    void moveLeft();

    void moveRight();

    void moveUp();

    void moveDown();

    boolean isLost();

    boolean isWin();

    void update(float deltaTime);

    List<Piece> getPieceList();

    Piece getTablePiece(int x, int y);

    void setTablePiece(int x, int y, Piece piece);

    void saveTable(Game game);

    void loadTable(Game game);

    void clearData();

    void compact(Piece[] tablePieces);

    void addToPieceList(Piece pieceResult);

    int canMerge(Piece piece1, Piece piece2);

    Piece merge(Piece piece1, Piece piece2);

    TextureRegion getEmptyTexReg();

    TextureRegion[] getNumbersTexRegs();

    void reset();

    Texture getNumbersTexture();

    String getContinueButtonTxt();

    void pressedContinueButton();

	EGameType getGameType();

	String getInstructions();
}
