/*
 * Main menu screen: update turns taps, mapped into a fixed 480×800 camera space, into one of three
 * actions. A tap can start a ScreenGame with one of four play tables, open a URL through a view
 * intent, or show the share dialog. present draws the background, the buttons and the best-score
 * labels. GuiLayout holds the shared rectangles, so hit-testing in update and drawing in present
 * use the same geometry. Best scores are read once in the constructor, so the labels only change
 * when a new menu instance is built.
 */
package com.velviren.game2048;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velviren.framework.Game;
import com.velviren.framework.Input;
import com.velviren.framework.gl.Camera2D;
import com.velviren.framework.gl.SpriteBatcher;
import com.velviren.framework.impl.GLGame;
import com.velviren.framework.impl.GLGameAdMob;
import com.velviren.framework.impl.GLScreen;
import com.velviren.framework.math.OverlapTester;
import com.velviren.framework.math.Rectangle;
import com.velviren.framework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ScreenMainMenu extends GLScreen {

    public static final int NO_POINTER = -1;

    public ScreenMainMenu (Game game) {
        super(game);
        pointerId = NO_POINTER;

        // Each label is "BEST " plus the stored best of that mode, fetched once through a fresh
        // play table of that mode, so a score set later is only shown by a new ScreenMainMenu.
        best2048 = "BEST " + new PlayTable2048().getBestScore(game);
        bestTime = "BEST " + new PlayTable2048Time().getBestScore(game);
        bestSteps = "BEST " + new PlayTableSteps().getBestScore(game);
        bestThrees = "BEST " + new PlayTableThrees().getBestScore(game);
    }

    Vector2 touch = new Vector2();
    int pointerId = NO_POINTER;
    boolean showInterstitials = true;
    /**
     * A fixed 480×800 world matches the full-screen background drawn centred at (240, 400), so all
     * GuiLayout coordinates are in these units whatever the device resolution.
     */
    Camera2D guiCam = new Camera2D(glGraphics, 480, 800);
    SpriteBatcher batcher = new SpriteBatcher(glGraphics, 200);
    String best2048;
    String bestTime;
    String bestSteps;
    String bestThrees;
    @Override
    public void update (float deltaTime) {
        Input input = game.getInput();
        // Key events are fetched and ignored here; the back key reaches this screen through
        // onKeyBackPressed instead.
        input.getKeyEvents();
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();

        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent te = touchEvents.get(i);
            touch.set(te.x, te.y);
            // This converts screen pixels into camera units so they can be compared with GuiLayout
            // rectangles; the single touch vector is reused for every event.
            guiCam.touchToWorld(touch);

            // Only events of type 0 act; any other type falls through without effect.
            switch (te.type) {
                case 0:
                    if (OverlapTester.pointInRectangle(GuiLayout.button2048, touch)) {
                        // Each hit replaces the screen and returns at once, so the remaining
                        // events in this batch are never applied to a menu that is being left.
                        game.setScreen(new ScreenGame(game, new PlayTable2048()));
                        return;
                    }
                    if (OverlapTester.pointInRectangle(GuiLayout.buttonThrees, touch)) {
                        game.setScreen(new ScreenGame(game, new PlayTableThrees()));
                        return;
                    }
                    if (OverlapTester.pointInRectangle(GuiLayout.button2048Steps, touch)) {
                        game.setScreen(new ScreenGame(game, new PlayTableSteps()));
                        return;
                    }
                    if (OverlapTester.pointInRectangle(GuiLayout.button2048Time, touch)) {
                        game.setScreen(new ScreenGame(game, new PlayTable2048Time()));
                        return;
                    }
                    // The three small buttons open a link but keep this screen active; the return
                    // still stops handling further events this frame.
                    if(OverlapTester.pointInRectangle(GuiLayout.buttonEvo, touch)){
                        openUrl(Game2048.promoLinkEvo);
                        return;
                    }
                    if(OverlapTester.pointInRectangle(GuiLayout.buttonZ, touch)){
                        openUrl(Game2048.promoLinkZ);
                        return;
                    }
                    if(OverlapTester.pointInRectangle(GuiLayout.buttonFibonacci, touch)){
                        openUrl(Game2048.promoLinkFibo);
                        return;
                    }

                    // Sharing and URL intents need the Android activity, which is reached by
                    // casting game to GLGame.
                    if(OverlapTester.pointInRectangle(GuiLayout.buttonShare, touch)){
                        ((GLGame)game).publishShareDialog(Game2048.shareLink);
                        return;
                    }

                    break;

            }

        }

    }

    private void openUrl(String url) {

        // ACTION_VIEW with the parsed URI as data lets the system choose a handler from the URI's
        // scheme.
        Intent urlIntent = new Intent(Intent.ACTION_VIEW);
        urlIntent.setData(Uri.parse(url));
        ((GLGame)game).startActivity(urlIntent);
    }

    @Override
    public void present (float deltaTime) {
        GL10 gl = glGraphics.getGL();
        guiCam.setViewportAndMatrices();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // The background is drawn first with blending still off, so it fully covers the cleared
        // frame.
        batcher.beginBatch(Assets.backgroundTex);
        batcher.drawSprite(240, 400, 480, 800, Assets.backgroundTexReg);
        batcher.endBatch();

        // Source-alpha blending is on only for the button and text passes, so their transparent
        // pixels let the background show through.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        batcher.beginBatch(Assets.uiTex);
        batcher.drawGuiSprite(GuiLayout.button2048, Assets.b2048TexReg);
        batcher.drawGuiSprite(GuiLayout.button2048Steps, Assets.b2048StepsTexReg);
        batcher.drawGuiSprite(GuiLayout.button2048Time, Assets.b2048TimeTexReg);
        batcher.drawGuiSprite(GuiLayout.buttonThrees, Assets.bThreesTexReg);
        batcher.drawGuiSprite(GuiLayout.buttonShare, Assets.bShareTexReg);
        batcher.drawGuiSprite(GuiLayout.buttonZ, Assets.bZTexReg);
        batcher.drawGuiSprite(GuiLayout.buttonFibonacci, Assets.bFibonacciTexReg);
        batcher.drawGuiSprite(GuiLayout.buttonEvo, Assets.bEvoTexReg);
        batcher.endBatch();

        gl.glEnable(GL10.GL_COLOR_MATERIAL);
        // A white colour with GL_COLOR_MATERIAL enabled keeps the glyphs in their texture colours.
        gl.glColor4f(1, 1, 1, 1);
        batcher.beginBatch(Assets.fontTexture);

        // The three smaller labels share scale 0.4, while the main mode's label is drawn larger at
        // 0.5.
        final float scale = 0.4f;
        Assets.font.drawText(batcher, bestSteps, GuiLayout.bestSteps, scale);
        Assets.font.drawText(batcher, bestTime, GuiLayout.bestTime, scale);
        Assets.font.drawText(batcher, bestThrees, GuiLayout.bestThrees, scale);
        Assets.font.drawText(batcher, best2048, GuiLayout.best2048, 0.5f);
        batcher.endBatch();
        // Blending is switched off again so the next frame's background pass starts opaque.
        gl.glDisable(GL10.GL_BLEND);

    }

    @Override
    public void pause () {
    }

    @Override
    public void resume () {
    }

    @Override
    public void dispose () {
    }


    /**
     * The button rectangles serve both hit tests and drawing; each label position is derived from
     * its button's lowerLeft corner, so moving a button moves its label with it.
     */
    static public class GuiLayout {

        static public final Rectangle button2048 = new Rectangle(90, 600, 306, 86);
        static public final Rectangle button2048Steps = new Rectangle(140, 490, 214, 77);
        static public final Rectangle button2048Time = new Rectangle(140, 400, 214, 77);
        static public final Rectangle buttonThrees = new Rectangle(140, 310, 214, 77);
        static public final Rectangle buttonShare = new Rectangle(160, 200, 154, 60);
        static public final Rectangle buttonZ = new Rectangle(40, 110, 56, 60);
        static public final Rectangle buttonFibonacci = new Rectangle(100, 110, 149, 60);
        static public final Rectangle buttonEvo = new Rectangle(250, 110, 56, 60);


        static public final Vector2 bestOffset = new Vector2(90, 12);
        /**
         * With the steps button's lowerLeft at (140, 490), the label lands at (230, 502).
         */
        static public final Vector2 bestSteps = new Vector2(button2048Steps.lowerLeft.x + bestOffset.x, button2048Steps.lowerLeft.y + bestOffset.y);
        static public final Vector2 bestTime = new Vector2(button2048Time.lowerLeft.x + bestOffset.x, button2048Time.lowerLeft.y + bestOffset.y);
        static public final Vector2 bestThrees = new Vector2(buttonThrees.lowerLeft.x + bestOffset.x, buttonThrees.lowerLeft.y + bestOffset.y);
        /**
         * This label uses its own offset (130, 15) rather than bestOffset, giving (220, 615) for a
         * lowerLeft of (90, 600).
         */
        static public final Vector2 best2048 = new Vector2(button2048.lowerLeft.x + 130, button2048.lowerLeft.y + 15);

    }


    @Override
    public boolean onKeyBackPressed() {

        // The interstitial is shown only on the first back press of this instance; later presses
        // go straight to the dialog.
        if(showInterstitials){
            showInterstitials = false;
            ( (GLGameAdMob) game).showInterstitials();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                ((GLGame)game));
        // The dialog cannot be cancelled by tapping outside it; "No" has no listener and only
        // dismisses it, and "Yes" finishes the activity.
        builder.setMessage("Are you sure you want to exit?")
                .setTitle("2048")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                ((GLGame)game).finish();
                            }
                        })
                .setNegativeButton("No", null)
                .show();

        // Returning true reports the back press as handled, since the exit happens only through
        // the dialog.
        return true;
    }
}
