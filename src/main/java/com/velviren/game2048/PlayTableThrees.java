/*
 * Plays a Threes-style variant on the shared grid: 1 and 2 combine into 3, equal larger tiles
 * double, each swipe shifts tiles by one cell, and new tiles enter on the edge opposite the swipe.
 * The next tile's type is drawn one spawn ahead. It is kept in storage with the grid, together
 * with a counter that balances 1s and 2s.
 */
package com.velviren.game2048;

import com.velviren.framework.Game;
import com.velviren.framework.Storage;
import com.velviren.framework.gl.Texture;
import com.velviren.framework.gl.TextureRegion;

public class PlayTableThrees extends PlayTable2048 {
	public static String THREES_NEXT_PIECE;
	public static String ONE_MINUS_TWO;

	int nextPieceType = 0;
	int oneMinusTwo = 1;

	// new pieces enter on the edge opposite to the last swipe
	protected void addPiece() {
		// pos counts empty cells on that edge to skip, wrapping as often as needed; a swipe left
		// fills column 3, the right edge.
		int pos = rand.nextInt(TABLE_SIZE);
		switch (lastSwipe) {
		case eLeft:
			for (;;) {
				for (int i = 0; i < TABLE_SIZE; ++i) {
					if (table[3][i] == null) {
						if (--pos < 0) {
							addPiece(3, i, getNewPieceType());
							return;
						}
					}
				}
			}
		case eRight:
			for (;;) {
				for (int i = 0; i < TABLE_SIZE; ++i) {
					if (table[0][i] == null) {
						if (--pos < 0) {
							addPiece(0, i, getNewPieceType());
							return;
						}
					}
				}
			}
		case eUp:
			for (;;) {
				for (int i = 0; i < TABLE_SIZE; ++i) {
					if (table[i][3] == null) {
						if (--pos < 0) {
							addPiece(i, 3, getNewPieceType());
							return;
						}
					}
				}
			}
		case eDown:
			for (;;) {
				for (int i = 0; i < TABLE_SIZE; ++i) {
					if (table[i][0] == null) {
						if (--pos < 0) {
							addPiece(i, 0, getNewPieceType());
							return;
						}
					}
				}
			}
		}
	}

	public PlayTableThrees() {
		super();
		BEST_SCORE = "threes.bestscore";
		CURRENT_SCORE = "threes.current.score";
		TABLE_ITEM = "threes.game.tableitem";
		THREES_NEXT_PIECE = "threes.next.piece";
		ONE_MINUS_TWO = "threes.onetwo";
		scores = new int[] { 1, 2, 3, 6, 12, 24, 48, 96, 192, 384, 768, 1536,
				3072, 6144, 12288 };
	}

	@Override
	public void reset() {
		super.reset();
		nextPieceType = 0;
		oneMinusTwo = 1;
	}

	public EGameType getGameType() {
		return EGameType.eThrees;
	}

	@Override
	protected int getNewPieceType() {
		// Hands out the type chosen last time and draws the following one.
		int result = nextPieceType;
		int rem = rand.nextInt(40);
		// One draw in 40 gives type 2, the 3 tile.
		if (rem == 17) {
			nextPieceType = 2;
		} else {
			nextPieceType = rem % 2 == 0 ? 0 : 1;
			// The counter overrides the random pick: positive forces type 1 and negative forces
			// type 0. It then drops by one after a 1 and rises after a 0. From 1 it picks type 1
			// and falls to 0, so the next pick is random.
			if (oneMinusTwo > 0) {
				nextPieceType = 1;
			} else if (oneMinusTwo < 0) {
				nextPieceType = 0;
			}
			oneMinusTwo += nextPieceType != 0 ? -1 : 1;
		}
		return result;
	}

	@Override
	public boolean isWin() {
		if (!waitForVisual) {
			for (int x = 0; x < TABLE_SIZE; ++x) {
				for (int y = 0; y < TABLE_SIZE; ++y) {
					if (table[x][y] != null) {
						// Type 10 scores 768 here, the goal given in the instructions.
						if (table[x][y].type == 10) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public void compact(Piece[] row) {
		// Same one-cell pass as the step mode, but with the merge rule below.
		for (int i = 1; i < TABLE_SIZE; ++i) {
			if (row[i] != null) {
				if (row[i - 1] == null) {
					row[i - 1] = row[i];
					row[i] = null;
					tableChanged = true;
				} else {
					Piece piece = merge(row[i], row[i - 1]);
					if (piece != null) {
						row[i - 1] = piece;
						row[i] = null;
						tableChanged = true;
					}
				}
			}
		}
	}

	@Override
	public int canMerge(Piece piece1, Piece piece2) {
		switch (piece1.type) {
		// Types 0 and 1 (scores 1 and 2) merge only with each other, into type 2 (3). From type 2
		// up, equal types step up, so two type 2 pieces give type 3 (6).
		case 0:
			return piece2.type == 1 ? 2 : -1;
		case 1:
			return piece2.type == 0 ? 2 : -1;
		default:
			if (piece1.type == piece2.type) {
				return piece1.type + 1;
			}
		}
		return -1;
	}

	public void loadTable(Game game) {
		super.loadTable(game);
		Storage storage = game.getStorage();
		nextPieceType = storage.getInt(THREES_NEXT_PIECE, 0);
		// Without saved values both fields default to 0, whereas reset sets the counter to 1.
		oneMinusTwo = storage.getInt(ONE_MINUS_TWO, 0);
	}

	@Override
	public void saveTable(Game game) {
		super.saveTable(game);
		game.getStorage().putInt(THREES_NEXT_PIECE, nextPieceType);
		game.getStorage().putInt(ONE_MINUS_TWO, oneMinusTwo);
	}

	@Override
	public Texture getNumbersTexture() {
		return Assets.threesTexture;
	}

	@Override
	public TextureRegion[] getNumbersTexRegs() {
		return Assets.threesTexRegs;
	}

	@Override
	public TextureRegion getEmptyTexReg() {
		return Assets.emptyThreesTexReg;
	}

	@Override
	public String getInstructions() {
		return "Merge 1+2=3, 3+3=6, 6+6=12 and get to 768 tile!";
	}

	@Override
	public String getContinueButtonTxt() {
		return "Try again";
	}
	
	@Override
	public void pressedContinueButton() {
		reset();
	}

}
