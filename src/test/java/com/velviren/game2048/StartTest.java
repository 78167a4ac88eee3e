package com.velviren.game2048;

import static com.velviren.game2048.Launcher.back;
import static com.velviren.game2048.Launcher.answer;
import static com.velviren.game2048.Launcher.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import com.velviren.framework.gl.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    /**
     * The content view's second child. Launcher treats the first child as the GL view, so this is
     * the view added after it.
     */
    View banner() {
        return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
    }

    static long interstitialsShown() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.contains("interstitial")).count();
    }

    @Test
    public void freshInstallShowsPromoWithoutBannerAndItsCloseCornerLeadsToMenu() {
        start();
        assertTrue(screen() instanceof ScreenPromo);
        assertEquals(View.GONE, banner().getVisibility());

        // Because y counts from the bottom, (25, 775) is the top-left corner of the layout.
        tap(game, 25, 775);
        assertTrue(screen() instanceof ScreenMainMenu);
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void menuShowsFirstOnceFarmfallIsInstalledOrTheFlagIsStored() {
        PackageInfo farmfall = new PackageInfo();
        farmfall.packageName = "com.velviren.farmfall";
        // The test installs the promoted package before start, so the promo is never shown.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(farmfall);
        start();
        assertTrue(screen() instanceof ScreenMainMenu);
        // The flag is stored even though the user never touched the promo.
        assertTrue(game.getStorage().getBoolean(Game2048.TOUCH_PROMO_KEY, false));

        // With the package removed, the stored flag alone must still skip the promo on the next
        // launch.
        shadowOf(game.getPackageManager()).deletePackage("com.velviren.farmfall");
        relaunch();
        assertTrue(screen() instanceof ScreenMainMenu);
    }

    @Test
    public void promoOpenAreaOpensTheStoreAndComingBackShowsTheMenu() {
        start();
        tap(game, 225, 150);
        assertEquals("market://details?id=com.velviren.farmfall", started().getDataString());
        assertTrue(game.getStorage().getBoolean(Game2048.TOUCH_PROMO_KEY, false));
        // Opening the store leaves the promo in place. The menu appears only after the app comes
        // back to the foreground.
        assertTrue(screen() instanceof ScreenPromo);

        leaveAndComeBack();
        assertTrue(screen() instanceof ScreenMainMenu);
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void backOnThePromoShowsTheMenu() {
        start();
        back(game);
        assertTrue(screen() instanceof ScreenMainMenu);
        assertFalse(game.isFinishing());
    }

    @Test
    public void menuButtonsOpenTheirModesAndTheMenuShowsEachBestScore() {
        startOnMenu();
        // Each table writes its own best score through the game, and the relaunch makes the menu
        // read all four again.
        new PlayTable2048().setBestScore(100, game);
        new PlayTableSteps().setBestScore(200, game);
        new PlayTable2048Time().setBestScore(300, game);
        new PlayTableThrees().setBestScore(400, game);
        relaunch();
        ScreenMainMenu menu = (ScreenMainMenu) screen();
        assertEquals("BEST 100", menu.best2048);
        assertEquals("BEST 200", menu.bestSteps);
        assertEquals("BEST 300", menu.bestTime);
        assertEquals("BEST 400", menu.bestThrees);

        // One point for each mode button, top to bottom, in the same order as the modes listed
        // below.
        float[][] buttons = { { 240, 640 }, { 245, 525 }, { 245, 435 }, { 245, 345 } };
        Class<?>[] modes = { PlayTable2048.class, PlayTableSteps.class, PlayTable2048Time.class, PlayTableThrees.class };
        for (int i = 0; i < buttons.length; i++) {
            tap(game, buttons[i][0], buttons[i][1]);
            assertEquals(modes[i], ((ScreenGame) screen()).playTable.getClass());
            back(game);
            // Leaving a game asks first, and the positive answer returns to the menu.
            answer(true);
            assertTrue(screen() instanceof ScreenMainMenu);
        }
    }

    @Test
    public void menuLinksOpenThePromotedAppsAndTheShareChooser() {
        startOnMenu();
        // The three promo links share the row at y = 140, and the share button sits above them.
        tap(game, 275, 140);
        assertEquals(Game2048.promoLinkEvo, started().getDataString());
        tap(game, 65, 140);
        assertEquals(Game2048.promoLinkZ, started().getDataString());
        tap(game, 175, 140);
        assertEquals(Game2048.promoLinkFibo, started().getDataString());
        tap(game, 235, 230);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Game2048.shareLink, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOnTheMenuShowsTheInterstitialOnceAndAsksBeforeClosing() {
        startOnMenu();
        back(game);
        assertEquals(1, interstitialsShown());
        assertEquals("Are you sure you want to exit?", dialogMessage());
        answer(false);
        assertFalse(game.isFinishing());
        assertTrue(screen() instanceof ScreenMainMenu);

        back(game);
        // A second back shows the exit dialog again but logs no further interstitial.
        assertEquals(1, interstitialsShown());
        answer(true);
        assertTrue(game.isFinishing());
    }

    @Test
    public void comingBackReloadsTheSameTexturesAndTheScreenGoesOn() {
        startOnMenu();
        Texture ui = Assets.uiTex;
        leaveAndComeBack();
        assertSame(ui, Assets.uiTex);
        assertTrue(screen() instanceof ScreenMainMenu);

        // The 2048 mode button still works after the return, so the menu keeps taking input.
        tap(game, 240, 640);
        assertTrue(screen() instanceof ScreenGame);
    }
}
