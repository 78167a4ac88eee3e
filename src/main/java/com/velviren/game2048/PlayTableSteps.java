/*
 * Plays the standard game with its own storage keys but a single-step slide.
 */
package com.velviren.game2048;

public class PlayTableSteps extends PlayTable2048 {
	
	public EGameType getGameType(){
		return EGameType.eSteps;
	}
	
	public PlayTableSteps() {
		super();
		BEST_SCORE = "steps.bestscore";
		CURRENT_SCORE = "steps.current.score";
		TABLE_ITEM = "steps.game.tableitem";
		scores = new int[] {2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096,8192,16384};
	}

	
	/**
	 * One pass from index 1 moves each piece at most one cell. Types [null,0,0,null] become
	 * [0,0,null,null], with no merge because the first piece moved away first.
	 */
	@Override
	public void compact(Piece[] row) {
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
}
