package com.velviren.game2048;

import static com.velviren.game2048.Launcher.frames;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.velviren.framework.Screen;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts Game2048 as Android would, with the Launcher's touches, keys and frames.
 */
abstract class AppTest {
    ActivityController<Game2048> app;
    Game2048 game;

    Game2048 start() {
        app = Robolectric.buildActivity(Game2048.class).setup();
        game = app.get();
        frames(0.1f);
        return game;
    }

    /** A returning player's start: the promo was seen, so the menu shows first. */
    Game2048 startOnMenu() {
        start();
        game.getStorage().putBoolean(Game2048.TOUCH_PROMO_KEY, true);
        return relaunch();
    }

    /** The app closes, as when the player swipes it away, and starts anew. */
    Game2048 relaunch() {
        app.pause().stop().destroy();
        return start();
    }

    /** The app goes to the background, as when another app opens, and comes back. */
    void leaveAndComeBack() {
        app.pause().stop().restart().start().resume();
        frames(0.1f);
    }

    /** The activity the app started last; for a chooser, the intent it offers. */
    Intent started() {
        return Launcher.offered(shadowOf(game).getNextStartedActivity());
    }

    String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    Screen screen() {
        return Launcher.screen(game);
    }

    @After
    public void close() {
        if (app != null) {
            app.pause().stop().destroy();
        }
    }
}
