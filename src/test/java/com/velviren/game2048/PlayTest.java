/*
 * Drives Game2048 through its menu buttons, swipes, Back key and dialog answers, and checks the
 * board, score, status and stored values of each play mode. Every test begins on the menu; open()
 * may first store a board, then taps a mode's button so the game screen loads it. Board arrays
 * list the 16 cells row by row from the top with 0 for empty, and board() reads them back in the
 * same order.
 */
package com.velviren.game2048;

import static com.velviren.game2048.Launcher.answer;
import static com.velviren.game2048.Launcher.back;
import static com.velviren.game2048.Launcher.frames;
import static com.velviren.game2048.Launcher.swipe;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velviren.game2048.ScreenGame.EGameStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends AppTest {
    /**
     * Tap points handed to Launcher.tap for the menu's four mode buttons.
     */
    static final float[] CLASSIC = { 240, 640 }, STEPS = { 245, 525 }, TIME = { 245, 435 }, THREES = { 245, 345 };
    /**
     * Points on the game screen for the reset button and the end panel's continue, rate and share
     * buttons.
     */
    static final float[] RESET = { 80, 125 }, CONTINUE = { 145, 385 }, RATE = { 375, 385 }, SHARE = { 245, 285 };

    @Before
    public void openTheMenu() {
        startOnMenu();
    }

    /** Stores a game as saveTable() does, values row by row from the top (0 empty), then opens the mode. */
    void open(float[] button, PlayTable2048 table, int... values) {
        // With no values nothing is stored, so the mode opens whatever game its storage already
        // holds.
        if (values.length > 0) {
            for (int i = 0; i < 16; i++) {
                // i % 4 is the column and i / 4 the row; binarySearch turns a value into its index
                // in scores, so scores must be sorted and hold every value used.
                table.setTablePiece(i % 4, i / 4, values[i] == 0 ? null : new Piece(Arrays.binarySearch(table.scores, values[i])));
            }
            table.saveTable(game);
        }
        tap(button);
        // Half a second of frames lets the game screen load before the test asserts.
        frames(0.5f);
    }

    void tap(float[] point) {
        Launcher.tap(game, point[0], point[1]);
    }

    PlayTable2048 table() {
        // Only valid while a ScreenGame shows; on any other screen the cast throws.
        return (PlayTable2048) ((ScreenGame) screen()).playTable;
    }

    EGameStatus status() {
        return ((ScreenGame) screen()).gameStatus;
    }

    int[] board() {
        int[] values = new int[16];
        for (int i = 0; i < 16; i++) {
            Piece piece = table().getTablePiece(i % 4, i / 4);
            // getScore(piece) gives the tile's shown value, so board() yields values such as 2 and
            // 4.
            values[i] = piece == null ? 0 : table().getScore(piece);
        }
        return values;
    }

    static int tiles(int[] board) {
        return (int) Arrays.stream(board).filter(v -> v != 0).count();
    }

    @Test
    public void classicSwipeSlidesAndMergesThenAddsATileOnceTheTilesStop() {
        open(CLASSIC, new PlayTable2048(), 2, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Left on 2, 2, 2, 2 merges two pairs into 4, 4; the board is read before any frame, so no
        // tile has been added yet.
        swipe(game, "left");
        assertArrayEquals(new int[] { 4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, board());
        // Once the tiles stop, one tile is added: two merged tiles plus one new makes 3, and the
        // score 8 is the sum of both merges, 4 + 4.
        frames(0.5f);
        assertEquals(3, tiles(board()));
        assertEquals(8, table().getScore());
    }

    @Test
    public void aSwipeThatMovesNothingAddsNoTile() {
        open(CLASSIC, new PlayTable2048(), 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The tile is already at the top left, so left and up move nothing and add nothing; down
        // moves it, and one tile is added, making 2.
        swipe(game, "left");
        swipe(game, "up");
        frames(0.5f);
        assertEquals(1, tiles(board()));
        swipe(game, "down");
        frames(0.5f);
        assertEquals(2, tiles(board()));
    }

    @Test
    public void aWinStoresTheBestScoreAndTheEndPanelRatesSharesAndContinues() {
        open(CLASSIC, new PlayTable2048(), 1024, 1024, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // 1024 and 1024 merge into 2048, the win, and the best score is stored as 2048.
        swipe(game, "left");
        frames(0.5f);
        assertEquals(EGameStatus.eWin, status());
        assertEquals(2048, table().getBestScore(game));

        // Rate starts an intent whose data is rateLink; Share offers shareLink as its text.
        tap(RATE);
        assertEquals(Game2048.rateLink, started().getDataString());
        tap(SHARE);
        assertEquals(Game2048.shareLink, started().getStringExtra(Intent.EXTRA_TEXT));

        // Each continue raises the target: 4096 now, 8192 after one more.
        assertEquals("Next 4096", table().getContinueButtonTxt());
        tap(CONTINUE);
        frames(0.5f);
        assertEquals(EGameStatus.eRun, status());
        assertEquals("Next 8192", table().getContinueButtonTxt());

        // Back, then OK, leaves for the menu, which shows the stored best.
        back(game);
        answer(true);
        assertEquals("BEST 2048", ((ScreenMainMenu) screen()).best2048);
    }

    @Test
    public void aLossOffersTryAgainWhichStartsANewGame() {
        PlayTable2048 lost = new PlayTable2048();
        lost.setScore(500);
        // A full checkerboard of 2 and 4 has no equal neighbours, so the mode opens already lost.
        open(CLASSIC, lost, 2, 4, 2, 4, 4, 2, 4, 2, 2, 4, 2, 4, 4, 2, 4, 2);
        assertEquals(EGameStatus.eLost, status());
        // On the loss panel the continue point starts a new game, with score 0 and two fresh
        // tiles.
        tap(CONTINUE);
        assertEquals(EGameStatus.eRun, status());
        assertEquals(0, table().getScore());
        assertEquals(2, tiles(board()));
    }

    @Test
    public void resetAsksFirstThenCancelKeepsTheGameAndOkStartsANewOne() {
        PlayTable2048 played = new PlayTable2048();
        played.setScore(100);
        open(CLASSIC, played, 8, 16, 32, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        int[] before = board();
        tap(RESET);
        assertEquals("Do you want to reset current game?", dialogMessage());
        // Cancel leaves the board and the score as they were; a second reset answered OK starts
        // over.
        answer(false);
        assertArrayEquals(before, board());
        assertEquals(100, table().getScore());

        tap(RESET);
        answer(true);
        assertEquals(0, table().getScore());
        assertEquals(2, tiles(board()));
    }

    @Test
    public void backAsksToAbandonAndTheGameIsKeptForTheNextVisitAndTheNextLaunch() {
        open(CLASSIC, new PlayTable2048(), 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The 2 + 2 merge makes score 4, which must survive leaving to the menu.
        swipe(game, "left");
        frames(0.5f);
        int[] played = board();
        back(game);
        assertEquals("Abandon current game?", dialogMessage());
        answer(false);
        assertTrue(screen() instanceof ScreenGame);

        back(game);
        answer(true);
        assertTrue(screen() instanceof ScreenMainMenu);
        // No values, so the mode opens what leaving stored.
        open(CLASSIC, new PlayTable2048());
        assertArrayEquals(played, board());
        assertEquals(4, table().getScore());

        tap(RESET);
        answer(true);
        frames(0.5f);
        int[] reset = board();
        // relaunch closes and restarts the app, so the reset board has to come back from storage.
        relaunch();
        open(CLASSIC, new PlayTable2048());
        assertArrayEquals(reset, board());
        assertEquals(0, table().getScore());
    }

    @Test
    public void stepsMovesEachTileAtMostOneCell() {
        open(STEPS, new PlayTableSteps(), 2, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Each tile moves one cell at most: the first pair merges into 4, and the other two each
        // shift one cell left, giving 4, 2, 2, 0.
        swipe(game, "left");
        assertArrayEquals(new int[] { 4, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, board());
    }

    @Test
    public void timeCountsDownFrom99IsSavedWithTheBoardAndEndsTheGame() {
        open(TIME, new PlayTable2048Time());
        float time = ((PlayTable2048Time) table()).time;
        // Half a second of frames has passed since opening, so the time lies between 98 and 99.
        assertTrue(time < 99 && time > 98);
        back(game);
        answer(true);
        assertEquals(time - 0.1f, game.getStorage().getFloat(PlayTable2048Time.TIME_COUNT, 0), 0.1f);

        PlayTable2048Time almostOver = new PlayTable2048Time();
        almostOver.time = 3;
        open(TIME, almostOver, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // With 3 seconds stored, the half second of frames leaves about 2.45 within 0.1; 2.5
        // seconds more runs out the clock and the game is lost.
        assertEquals(2.45f, ((PlayTable2048Time) table()).time, 0.1f);
        assertEquals(EGameStatus.eRun, status());
        frames(2.5f);
        assertEquals(EGameStatus.eLost, status());
    }

    @Test
    public void threesMergesOneAndTwoAndEqualsFromThreeAndTheShownNextTileEntersOppositeTheSwipe() {
        open(THREES, new PlayTableThrees(), 1, 2, 0, 0, 3, 3, 0, 0, 1, 1, 0, 0, 2, 2, 0, 0);
        int next = table().scores[((PlayTableThrees) table()).nextPieceType];
        swipe(game, "left");
        frames(0.5f);
        // Only 1 with 2, and equal tiles from 3 up, merge: row one gives 3 and row two gives 6,
        // while 1, 1 and 2, 2 stay put; column 3 is left out because the new tile lands there.
        int[] board = board();
        assertArrayEquals(new int[] { 3, 0, 0, 6, 0, 0, 1, 1, 0, 2, 2, 0 },
                new int[] { board[0], board[1], board[2], board[4], board[5], board[6], board[8], board[9],
                        board[10], board[12], board[13], board[14] });
        // A sum equal to next means exactly one tile of the shown next value entered on the right
        // edge.
        assertEquals(next, board[3] + board[7] + board[11] + board[15]);
    }

    @Test
    public void threesWinsAt768AndItsButtonStartsOver() {
        open(THREES, new PlayTableThrees(), 384, 384, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Two 384s merge into 768, the win; the continue point then starts a new game with score 0
        // and two tiles.
        swipe(game, "left");
        frames(0.5f);
        assertEquals(EGameStatus.eWin, status());
        tap(CONTINUE);
        assertEquals(EGameStatus.eRun, status());
        assertEquals(0, table().getScore());
        assertEquals(2, tiles(board()));
    }
}
