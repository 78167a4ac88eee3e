// The start: runs Game2048 under Robolectric as Android would, then performs the steps of
// -Dsteps, separated by commas, and prints after each what shows. Steps: "tap X Y" (a point of the
// 480x800 layout), "swipe left|right|up|down", "back", "yes" or "no" (a dialog's buttons, also
// OK and Cancel), "leave" (the app goes to the background and comes back), "wait SECONDS".
// README: mvn -q test -Dtest=Launcher -Dsteps="tap 25 775, tap 240 640, swipe left"
// The tests drive the app through the same helpers.
package com.velviren.game2048;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velviren.framework.Screen;
import com.velviren.framework.impl.GLGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    static final float BOARD_X = 235, BOARD_Y = 385, SWIPE = 150;

    @Test
    public void run() {
        ActivityController<Game2048> app = Robolectric.buildActivity(Game2048.class).setup();
        Game2048 game = app.get();
        frames(0.5f);
        System.out.println("start\n" + describe(game));
        for (String step : System.getProperty("steps", "").split(",")) {
            String[] w = step.trim().split("\\s+");
            switch (w[0].toLowerCase()) {
            case "": continue;
            case "tap": tap(game, Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
            case "swipe": swipe(game, w[1]); break;
            case "back": back(game); break;
            case "yes": case "ok": answer(true); break;
            case "no": case "cancel": answer(false); break;
            case "leave": app.pause().stop().restart().start().resume(); break;
            case "wait": frames(Float.parseFloat(w[1])); break;
            default: throw new IllegalArgumentException("unknown step: " + step);
            }
            frames(0.5f);
            System.out.println("\n" + step.trim() + "\n" + describe(game));
        }
    }

    /** Runs the frames of the given seconds. */
    static void frames(float seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    static View glView(GLGame game) {
        return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Sends a touch at a point of the 480x800 layout, in the view's pixels. */
    static void touch(GLGame game, int action, float x, float y) {
        View view = glView(game);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x / 480 * view.getWidth(),
                (1 - y / 800) * view.getHeight(), 0));
    }

    static void tap(GLGame game, float x, float y) {
        touch(game, MotionEvent.ACTION_DOWN, x, y);
        touch(game, MotionEvent.ACTION_UP, x, y);
        frames(0.05f);
    }

    static void swipe(GLGame game, String direction) {
        float dx = direction.equals("left") ? -SWIPE : direction.equals("right") ? SWIPE : 0;
        float dy = direction.equals("up") ? SWIPE : direction.equals("down") ? -SWIPE : 0;
        touch(game, MotionEvent.ACTION_DOWN, BOARD_X, BOARD_Y);
        touch(game, MotionEvent.ACTION_MOVE, BOARD_X + dx, BOARD_Y + dy);
        touch(game, MotionEvent.ACTION_UP, BOARD_X + dx, BOARD_Y + dy);
        frames(0.05f);
    }

    static void back(GLGame game) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(0.05f);
    }

    /** Presses the showing dialog's positive or negative button. */
    static void answer(boolean positive) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(positive ? Dialog.BUTTON_POSITIVE
                : Dialog.BUTTON_NEGATIVE).performClick();
        frames(0.05f);
    }

    static Screen screen(GLGame game) {
        try {
            Field screen = GLGame.class.getDeclaredField("screen");
            screen.setAccessible(true);
            return (Screen) screen.get(game);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** For a chooser, the intent it offers; else the intent itself. */
    static Intent offered(Intent started) {
        return started.hasExtra(Intent.EXTRA_INTENT) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    /** The screen that shows, with its board, any dialog, and any activity started since. */
    static String describe(GLGame game) {
        Screen screen = screen(game);
        StringBuilder out = new StringBuilder("screen: " + screen.getClass().getSimpleName());
        if (screen instanceof ScreenMainMenu) {
            ScreenMainMenu menu = (ScreenMainMenu) screen;
            out.append("\n  2048 ").append(menu.best2048).append(", steps ").append(menu.bestSteps)
                    .append(", time ").append(menu.bestTime).append(", threes ").append(menu.bestThrees);
        }
        if (screen instanceof ScreenGame) {
            ScreenGame play = (ScreenGame) screen;
            PlayTable table = play.playTable;
            out.append(" ").append(table.getGameType()).append(", ").append(play.gameStatus)
                    .append(", score ").append(table.getScore()).append(", best ").append(play.bestScore);
            if (table instanceof PlayTable2048Time) {
                out.append(", time ").append((int) ((PlayTable2048Time) table).time);
            }
            if (table instanceof PlayTableThrees) {
                out.append(", next ").append(((PlayTableThrees) table).scores[((PlayTableThrees) table).nextPieceType]);
            }
            for (int y = 0; y < 4; y++) {
                out.append("\n ");
                for (int x = 0; x < 4; x++) {
                    Piece piece = table.getTablePiece(x, y);
                    out.append(String.format("%6s", piece == null ? "." : table.getScore(piece)));
                }
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\ndialog: ").append(shadowOf((AlertDialog) dialog).getMessage());
        }
        for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null;) {
            Intent shown = offered(started);
            out.append("\nstarted: ").append(started.getAction()).append(" ")
                    .append(shown.getData() != null ? shown.getData() : shown.getStringExtra(Intent.EXTRA_TEXT));
        }
        if (game.isFinishing()) {
            out.append("\nthe app closed");
        }
        return out.toString();
    }
}
