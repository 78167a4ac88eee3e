/*
 * Holds a grid of Piece objects for a sliding-tile game and runs one move at a time. A move method
 * copies each row or column into a scratch array, compact slides and merges it, the result goes
 * back into the grid, and every piece gets a pixel target. The grid and the pieces list share the
 * same objects. update then animates them, removes merged sources, adds their results and points,
 * and spawns a new piece once animation ends. waitForVisual links the two steps, because moves and
 * the win and loss checks are ignored while it is set.
 */
package com.velviren.game2048;

import com.velviren.framework.Game;
import com.velviren.framework.Storage;
import com.velviren.framework.gl.Texture;
import com.velviren.framework.gl.TextureRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

public class PlayTable2048 implements PlayTable {
	public static final int LAST = 10;

	/**
	 * Indexed [x][y]; null marks an empty cell.
	 */
	Piece[][] table;
	/**
	 * Scratch buffer reused by every move, so compact always sees one line whose index 0 is the
	 * edge pieces slide toward.
	 */
	Piece[] row;
	List<Piece> pieces;
	List<Piece> tempList;
	/**
	 * Set by a move that changed the grid; update consumes it to spawn one piece only after
	 * animations finish.
	 */
	boolean addPiece;
	ESwipeDirection lastSwipe = ESwipeDirection.eLeft;
	boolean tableChanged;
	Random rand = new Random();
	/**
	 * True right after a move and while any piece is still animating; it blocks further moves and
	 * the win and loss checks.
	 */
	boolean waitForVisual;

	int moves = 0;
	int score = 0;
	/**
	 * Points per piece type: a type is an index here, so type 0 scores 2 and type 10 scores 2048.
	 */
	int[] scores = { 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384 };

	/**
	 * These key strings are static but assigned in each constructor, so the most recently
	 * constructed table decides the storage keys all instances use.
	 */
	public static String BEST_SCORE;
	public static String CURRENT_SCORE;
	public static String TABLE_ITEM;
	public static String TARGET_2048;

	public enum e2048Target {
		e2048, e4096, e8192
	};

	public enum ESwipeDirection {
		eLeft, eRight, eUp, eDown
	};

	e2048Target target2048 = e2048Target.e2048;
	
	public EGameType getGameType() {
		return EGameType.e2048;
	}

	public PlayTable2048() {
		BEST_SCORE = "2048.bestscore";
		CURRENT_SCORE = "2048.current.score";
		TABLE_ITEM = "2048.game.tableitem";
		TARGET_2048 = "2048.target";
		table = new Piece[TABLE_SIZE][TABLE_SIZE];
		row = new Piece[TABLE_SIZE];
		pieces = new ArrayList<Piece>(16);
		tempList = new ArrayList<Piece>(16);
		addPiece();
		addPiece();
	}

	public void clearData() {
		pieces.clear();

		for (int x = 0; x < TABLE_SIZE; ++x) {
			for (int y = 0; y < TABLE_SIZE; ++y) {
				table[x][y] = null;
			}
		}
		score = 0;
	}

	public void reset() {
		clearData();
		target2048 = e2048Target.e2048;
		addPiece();
		addPiece();
	}

	protected void addPiece(int x, int y, int type) {
		Piece p = new Piece(type);
		p.x = GUI.TOP_LEFT_X + x * GUI.PIECE_GAP;
		// Screen y falls as the grid row grows, so row 0 is the top.
		p.y = GUI.TOP_LEFT_Y - y * GUI.PIECE_GAP;
		table[x][y] = p;
		pieces.add(p);
	}

	protected int getNewPieceType() {
		// Every new piece in this mode is type 0, which scores 2.
		return 0;
	}

	protected void addPiece() {
		boolean emptySpaces = false;
		for (int x = 0; x < TABLE_SIZE; ++x) {
			for (int y = 0; y < TABLE_SIZE; ++y) {
				if (table[x][y] == null)
					emptySpaces = true;
			}
		}
		// With no empty cell the wrapping scan below would never stop.
		if (!emptySpaces) {
			return;
		}
		// pos is a random count from 0 to 15 of empty cells to skip, and the scan wraps around the
		// grid until it runs out. With three empty cells and pos 7, the piece lands in the second
		// empty cell met.
		int pos = rand.nextInt(16);
		for (;;) {
			for (int x = 0; x < TABLE_SIZE; ++x) {
				for (int y = 0; y < TABLE_SIZE; ++y) {
					if (table[x][y] == null) {
						if (--pos < 0) {
							addPiece(x, y, getNewPieceType());
							return;
						}
					}
				}
			}
		}
	}

	public boolean isWin() {
		if (!waitForVisual) {
			// Target types: in the scores table, type 10 is 2048, 11 is 4096 and 12 is 8192.
			int winVal = 10;
			switch (target2048) {
			case e2048:
				winVal = 10;
				break;
			case e4096:
				winVal = 11;
				break;
			case e8192:
				winVal = 12;
				break;
			}

			for (int x = 0; x < TABLE_SIZE; ++x) {
				for (int y = 0; y < TABLE_SIZE; ++y) {
					if (table[x][y] != null) {
						if (table[x][y].type == winVal) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public boolean isLost() {
		if (!waitForVisual) {
			for (int x = 0; x < TABLE_SIZE; ++x) {
				for (int y = 0; y < TABLE_SIZE; ++y) {
					if (table[x][y] == null) {
						return false;
					}
				}
			}
			// The board is full here, so every canMerge call sees two pieces; any equal neighbour
			// across a column pair, or below across a row pair, still allows a move.
			for (int x = 0; x < 3; ++x) {
				for (int y = 0; y < TABLE_SIZE; ++y) {
					if (canMerge(table[x + 1][y], table[x][y]) != -1) {
						return false;
					}
				}
			}
			for (int x = 0; x < TABLE_SIZE; ++x) {
				for (int y = 0; y < 3; ++y) {
					if (canMerge(table[x][y + 1], table[x][y]) != -1) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	public void update(float deltaTime) {
		waitForVisual = false;
		for (Piece piece : pieces) {
			if (piece.update(deltaTime)) {
				waitForVisual = true;
			}
		}
		tempList.clear();
		// Pieces flagged toRemove are collected first and removed through the iterator, so the
		// list is not changed while a for-each walks it.
		ListIterator<Piece> it = pieces.listIterator();
		while (it.hasNext()) {
			Piece p = it.next();
			if (p.toRemove) {
				tempList.add(p);
				it.remove();
			}
		}
		for (Piece piece : tempList) {
			// Each removed piece adds its own value, so if both sources of a merge are flagged,
			// two type-0 pieces add 2 + 2 = 4.
			score += getScore(piece);
			if (piece.mergeResult != null) {
				// Both sources of a merge share one result piece, so the contains check adds it
				// only once.
				if (!pieces.contains(piece.mergeResult))
					pieces.add(piece.mergeResult);
			}
		}
		// A new piece appears only after a move that changed the grid and once every animation has
		// ended.
		if (addPiece && !waitForVisual) {
			addPiece = false;
			addPiece();
		}
	}

	public int getScore(Piece piece) {
		return scores[piece.type];
	}

	/**
	 * Slides pieces toward index 0 and merges each one into the first occupied cell it meets.
	 * Trace types [0,0,0,null]: index 1 merges into 0, giving type 1 and setting prevMerged. Index
	 * 2 then slides to 1, meets the merged piece, is refused and clears the flag. The result is
	 * [1,0,null,null].
	 */
	public void compact(Piece[] row) {
		// a freshly merged piece may not merge again in the same move
		boolean prevMerged = false;
		for (int i = 1; i < TABLE_SIZE; ++i) {
			if (row[i] != null) {
				Piece piece = row[i];
				int newPos = i;
				// Scans toward the edge: each empty cell advances newPos, and the first occupied
				// cell ends the scan whether or not it merges.
				for (int k = i - 1; k >= 0; --k) {
					if (row[k] == null) {
						newPos = k;
						tableChanged = true;
					} else {
						if (!prevMerged) {

							Piece mergePiece = merge(piece, row[k]);
							if (mergePiece != null) {
								newPos = k;
								piece = mergePiece;
								prevMerged = true;
								tableChanged = true;
							}
						} else {
							prevMerged = false;
						}
						break;
					}
				}
				// Clearing before writing keeps the piece in place when newPos equals i.
				row[i] = null;
				row[newPos] = piece;
			}
		}
	}

	/**
	 * Returns the resulting type or -1; equal types step up one, so two type 3 pieces (16) give
	 * type 4 (32). Both arguments must be non-null.
	 */
	public int canMerge(Piece piece1, Piece piece2) {
		if (piece1.type == piece2.type) {
			return piece1.type + 1;
		}
		return -1;
	}

	/**
	 * Marks both sources for the merge animation and points them at the new piece; the result
	 * enters the row through compact and the pieces list through update.
	 */
	public Piece merge(Piece piece1, Piece piece2) {
		Piece result = null;

		int mergeVal = canMerge(piece1, piece2);
		if (mergeVal != -1) {
			result = new Piece(mergeVal);
			piece1.mergeResult = result;
			piece1.status = Piece.PieceStatus.eMerge;
			piece2.mergeResult = result;
			piece2.status = Piece.PieceStatus.eMerge;
		}

		return result;
	}

	public void setPieceTargetPos(Piece piece, int x, int y) {
		if (piece != null) {
			// Turns grid coordinates into a pixel target: x of 2 gives TOP_LEFT_X + 2 * PIECE_GAP.
			piece.targetX = GUI.TOP_LEFT_X + x * GUI.PIECE_GAP;
			piece.targetY = GUI.TOP_LEFT_Y - y * GUI.PIECE_GAP;
			piece.status = Piece.PieceStatus.eMove;
		}
	}

	public void moveLeft() {
		if (waitForVisual) {
			return;
		}
		// Counted even when nothing slides.
		++moves;
		tableChanged = false;
		lastSwipe = ESwipeDirection.eLeft;

		for (int y = 0; y < TABLE_SIZE; ++y) {
			// Row index follows x, so compact pushes pieces toward x 0, the left edge.
			for (int x = 0, i = 0; x < TABLE_SIZE; ++x, ++i) {
				row[i] = table[x][y];
			}
			compact(row);
			for (int x = 0, i = 0; x < TABLE_SIZE; ++x, ++i) {
				table[x][y] = row[i];
				// Only pieces left in the grid get a target and eMove status; merge sources are no
				// longer in the row and keep eMerge.
				setPieceTargetPos(table[x][y], x, y);
			}
		}
		// Set even when nothing moved; the next update clears it once no piece animates.
		waitForVisual = true;
		if (tableChanged) {
			addPiece = true;
		}
	}

	public void moveRight() {
		if (waitForVisual) {
			return;
		}
		++moves;
		tableChanged = false;
		lastSwipe = ESwipeDirection.eRight;

		for (int y = 0; y < TABLE_SIZE; ++y) {
			// Reversed index: x 3 lands at index 0, so compact pushes pieces toward the right
			// edge.
			for (int x = 0, i = 3; x < TABLE_SIZE; ++x, --i) {
				row[i] = table[x][y];
			}
			compact(row);
			for (int x = 0, i = 3; x < TABLE_SIZE; ++x, --i) {
				table[x][y] = row[i];
				setPieceTargetPos(table[x][y], x, y);
			}
		}
		waitForVisual = true;
		if (tableChanged) {
			addPiece = true;
		}
	}

	public void moveUp() {
		if (waitForVisual) {
			return;
		}
		tableChanged = false;
		++moves;
		lastSwipe = ESwipeDirection.eUp;

		for (int x = 0; x < TABLE_SIZE; ++x) {
			// Index follows y, where y 0 is the top row, so pieces move up.
			for (int y = 0, i = 0; y < TABLE_SIZE; ++y, ++i) {
				row[i] = table[x][y];
			}
			compact(row);
			for (int y = 0, i = 0; y < TABLE_SIZE; ++y, ++i) {
				table[x][y] = row[i];
				setPieceTargetPos(table[x][y], x, y);
			}
		}
		waitForVisual = true;
		if (tableChanged) {
			addPiece = true;
		}
	}

	public void moveDown() {
		if (waitForVisual) {
			return;
		}
		tableChanged = false;
		++moves;
		lastSwipe = ESwipeDirection.eDown;

		for (int x = 0; x < TABLE_SIZE; ++x) {
			// Reversed: y 3 is index 0, so pieces move toward the bottom.
			for (int y = 0, i = 3; y < TABLE_SIZE; ++y, --i) {
				row[i] = table[x][y];
			}
			compact(row);
			for (int y = 0, i = 3; y < TABLE_SIZE; ++y, --i) {
				table[x][y] = row[i];
				setPieceTargetPos(table[x][y], x, y);
			}
		}
		waitForVisual = true;
		if (tableChanged) {
			addPiece = true;
		}
	}

	public void loadTable(Game game) {
		Storage storage = game.getStorage();
		switch(storage.getInt(TARGET_2048, 0)){
		case 0: target2048 = e2048Target.e2048; break;
		case 1: target2048 = e2048Target.e4096; break;
		case 2: target2048 = e2048Target.e8192; break;
		}
		
		// Cell "00" acts as a marker: the -100 default means no grid was saved, and the current
		// grid is kept.
		int tableItem = storage.getInt(TABLE_ITEM + "00", -100);
		if (tableItem != -100) {
			clearData();
			score = storage.getInt(CURRENT_SCORE, 0);
			for (int x = 0; x < TABLE_SIZE; ++x) {
				for (int y = 0; y < TABLE_SIZE; ++y) {
					// Keys join prefix, x and y as text, e.g. prefix + "1" + "3" for cell (1,3);
					// -1 marks an empty cell.
					int item = storage.getInt(TABLE_ITEM + x + y, -1);
					if (item != -1) {
						table[x][y] = new Piece(item);
						pieces.add(table[x][y]);
						setPieceTargetPos(table[x][y], x, y);
					}
				}
			}
		}
	}

	public void saveTable(Game game) {
		Storage storage = game.getStorage();
		
		switch(target2048){
		// The target is stored as 0, 1 or 2, the same order loadTable reads back.
		case e2048: storage.putInt(TARGET_2048,0); break;
		case e4096: storage.putInt(TARGET_2048,1); break;
		case e8192: storage.putInt(TARGET_2048,2); break;
		}
		
		storage.putInt(CURRENT_SCORE, score);
		for (int x = 0; x < TABLE_SIZE; ++x) {
			for (int y = 0; y < TABLE_SIZE; ++y) {
				int item = table[x][y] != null ? table[x][y].type : -1;
				storage.putInt(TABLE_ITEM + x + y, item);
			}
		}
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setBestScore(int bestScore, Game game) {
		Storage storage = game.getStorage();
		storage.putInt(BEST_SCORE, bestScore);
	}

	public int getBestScore(Game game) {
		Storage storage = game.getStorage();
		return storage.getInt(BEST_SCORE, 0);
	}

	public void setTablePiece(int x, int y, Piece piece) {
		table[x][y] = piece;
	}

	public Piece getTablePiece(int x, int y) {
		return table[x][y];
	}
	
	public void addToPieceList(Piece piece){
		pieces.add(piece);
	}
	
	public List<Piece> getPieceList() {
		return pieces;
	}

	@Override
	public String getContinueButtonTxt() {
		// Labels the next target; after 8192 the game starts over.
		switch (target2048){
		case e2048: return "Next 4096";
		case e4096: return "Next 8192";
		case e8192: return "Try again";
		}
		return "Try again";
	}
	
	@Override
	public void pressedContinueButton() {
		switch (target2048){
		case e2048: target2048 = e2048Target.e4096; break;
		case e4096: target2048 = e2048Target.e8192; break;
		// Past the last target, a full reset clears the grid and score and sets the target back to
		// 2048.
		case e8192: reset(); break;
		}
	}
	
	@Override
	public TextureRegion[] getNumbersTexRegs() {
		return Assets.numbersTexRegs;
	}

	@Override
	public Texture getNumbersTexture() {
		return Assets.numbersTexture;
	}

	@Override
	public TextureRegion getEmptyTexReg() {
		return Assets.emptyTexReg;
	}

	@Override
	public String getInstructions() {
		return "Swipe to move tiles and get to 2048 tile!";
	}

}
