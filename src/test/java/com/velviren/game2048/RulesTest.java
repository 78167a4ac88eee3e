/*
 * Checks the game rules directly on the play tables, with no screen involved. The checks cover how
 * a row compacts and merges, which edge each swipe moves toward, and when a full board counts as
 * lost. They also cover the continue button's target steps, which pairs Threes can merge, and how
 * a new piece's scale animates. The rows and boards are built from piece types, and results are
 * read back through the table's getScore, so each expected string shows tile values.
 */
package com.velviren.game2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules under the modes, on the tables themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Compacts one row of four pieces, with a negative type meaning an empty cell. The result
     * reads as space-separated scores, with "-" for an empty cell.
     */
    static String compact(PlayTable table, int... types) {
        Piece[] row = new Piece[4];
        for (int i = 0; i < 4; i++) {
            row[i] = types[i] < 0 ? null : new Piece(types[i]);
        }
        // compact changes the array in place, so the row is read back after the call.
        table.compact(row);
        StringBuilder out = new StringBuilder();
        for (Piece piece : row) {
            out.append(piece == null ? "-" : table.getScore(piece)).append(' ');
        }
        return out.toString().trim();
    }

    /**
     * The expected strings imply that type 0 scores 2 and type 1 scores 4.
     */
    @Test
    public void classicMergesEachTileOnceAMove() {
        // Four equal tiles make two merges, not one 8. Each tile merges at most once per move, so
        // 0,0,0,0 gives "4 4 - -".
        assertEquals("4 4 - -", compact(new PlayTable2048(), 0, 0, 0, 0));
        // The empty cell between the two 2s is skipped, so they still merge. The 4 then slides up
        // beside the new 4 without merging with it.
        assertEquals("4 4 - -", compact(new PlayTable2048(), 0, -1, 0, 1));
        assertEquals("4 8 - -", compact(new PlayTable2048(), 0, 0, 1, 1));
        // The 2s at either end are separated by a 4, so nothing merges and the row only closes its
        // gap.
        assertEquals("2 4 2 -", compact(new PlayTable2048(), 0, 1, -1, 0));
    }

    @Test
    public void eachSwipeMovesTowardItsOwnEdge() {
        String[] directions = { "left", "right", "up", "down" };
        // Each entry is the {x, y} cell that the piece at (1, 1) should reach. Left and right
        // change x; up and down change y.
        int[][] ends = { { 0, 1 }, { 3, 1 }, { 1, 0 }, { 1, 3 } };
        for (int i = 0; i < 4; i++) {
            PlayTable2048 table = new PlayTable2048();
            // Clearing first leaves the placed piece alone on the board, so its end cell depends
            // only on the direction.
            table.clearData();
            Piece piece = new Piece(0);
            table.setTablePiece(1, 1, piece);
            switch (directions[i]) {
            case "left": table.moveLeft(); break;
            case "right": table.moveRight(); break;
            case "up": table.moveUp(); break;
            default: table.moveDown(); break;
            }
            // The direction's name is the assertion message, so a failure names the swipe.
            assertSame(directions[i], piece, table.getTablePiece(ends[i][0], ends[i][1]));
            assertNull(directions[i], table.getTablePiece(1, 1));
        }
    }

    @Test
    public void aFullBoardIsLostOnlyWhenNoNeighboursMatch() {
        // A checkerboard of types 0 and 1, read row by row. No cell matches its right or lower
        // neighbour.
        int[] noMerge = { 0, 1, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 1, 0 };
        assertTrue(full(noMerge, -1, 0).isLost());
        // Setting cell 1 to type 0 makes the first row 0 0 0 1, so a horizontal merge remains.
        assertFalse(full(noMerge, 1, 0).isLost());
        // Setting cell 4 to type 0 puts a 0 under cell 0's 0, so a vertical merge remains.
        assertFalse(full(noMerge, 4, 0).isLost());
    }

    /** A full board of the given types, with the type at one cell changed. */
    static PlayTable2048 full(int[] types, int cell, int type) {
        PlayTable2048 table = new PlayTable2048();
        for (int i = 0; i < 16; i++) {
            // Index i maps to x = i % 4 and y = i / 4. A cell of -1 matches no index, so the board
            // keeps the given types.
            table.setTablePiece(i % 4, i / 4, new Piece(i == cell ? type : types[i]));
        }
        return table;
    }

    @Test
    public void continueRaisesTheTargetTwiceThenStartsOver() {
        PlayTable2048 table = new PlayTable2048();
        table.setScore(50);
        assertEquals("Next 4096", table.getContinueButtonTxt());
        table.pressedContinueButton();
        assertEquals("Next 8192", table.getContinueButtonTxt());
        table.pressedContinueButton();
        assertEquals("Try again", table.getContinueButtonTxt());
        table.pressedContinueButton();
        // The third press starts a new game: the target text returns to its first value and the
        // score goes back to 0.
        assertEquals("Next 4096", table.getContinueButtonTxt());
        assertEquals(0, table.getScore());
    }

    @Test
    public void threesMergesOneWithTwoOnlyAndEqualsFromThreeUp() {
        PlayTableThrees table = new PlayTableThrees();
        // canMerge is expected to give the merged type, or -1 when the two pieces cannot merge.
        assertEquals(2, table.canMerge(new Piece(0), new Piece(1)));
        assertEquals(2, table.canMerge(new Piece(1), new Piece(0)));
        assertEquals(-1, table.canMerge(new Piece(0), new Piece(0)));
        assertEquals(-1, table.canMerge(new Piece(1), new Piece(1)));
        assertEquals(3, table.canMerge(new Piece(2), new Piece(2)));
        assertEquals(-1, table.canMerge(new Piece(2), new Piece(3)));
    }

    @Test
    public void aNewTilePopsFromSmallerThroughLargerToFullSize() {
        Piece piece = new Piece(0);
        // A new piece starts at 0.8 of full size.
        assertEquals(0.8f, piece.getScale(), 0.001f);
        float largest = 0;
        // Thirty steps of 0.016 s, about half a second, must take the scale past 1 at some point.
        for (int frame = 0; frame < 30; frame++) {
            piece.update(0.016f);
            largest = Math.max(largest, piece.getScale());
        }
        assertTrue(largest > 1);
        // One long step must settle the scale at exactly 1, with no tolerance.
        piece.update(10);
        assertEquals(1f, piece.getScale(), 0f);
    }
}
