/*
 * Full-screen promotion: the constructor hides the banner ad, present draws one full-screen image,
 * and update reacts to taps on a close area or an open area. Opening launches a store page,
 * records in storage that the promo was touched and sets promoTouched, so the next resume moves
 * on. Every exit goes through nextScreen, which shows the banner again before switching to
 * ScreenMainMenu.
 */
package com.velviren.game2048;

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

public class ScreenPromo extends GLScreen {



    public ScreenPromo(Game game) {
        super(game);

        ((GLGameAdMob)game).hideBanner();
    }

    boolean promoTouched = false;
    @Override
    public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        // Key events are drained and ignored; back is handled by onKeyBackPressed.
        game.getInput().getKeyEvents();


        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            Input.TouchEvent te = touchEvents.get(i);
            touchPoint.set(te.x, te.y);
            guiCam.touchToWorld(touchPoint);

            switch (te.type) {
                case 0:
                    // The close area is tested first, so a tap there always leaves the promo.
                    if (OverlapTester.pointInRectangle(closeRect, touchPoint)) {
                        nextScreen();
                        return;
                    }

                    if (OverlapTester.pointInRectangle(openRect, touchPoint)) {
                        Intent promoIntent = new Intent(Intent.ACTION_VIEW);
                        promoIntent.setData(Uri.parse("market://details?id=com.velviren.farmfall"));
                        ((GLGame)game).startActivity(promoIntent);

                        // The touch is stored persistently under TOUCH_PROMO_KEY, and promoTouched
                        // lets resume leave this screen once the user comes back.
                        game.getStorage().putBoolean(Game2048.TOUCH_PROMO_KEY, true);
                        promoTouched = true;
                        return;
                    }


                    break;

            }

        }
    }

    /**
     * Restoring the banner here undoes the constructor's hideBanner on every path out of the
     * promo.
     */
    private void nextScreen() {
        ((GLGameAdMob) game).showBanner();
        game.setScreen(new ScreenMainMenu(game));
    }

    /**
     * Both areas are in the camera's 480×800 units; the close area is the 50×50 square starting at
     * (0, 750).
     */
    private static Rectangle closeRect = new Rectangle(0, 750, 50, 50);
    private static Rectangle openRect = new Rectangle(100, 100, 250, 100);
    Vector2 touchPoint = new Vector2();
    Camera2D guiCam = new Camera2D(glGraphics, 480, 800);
    SpriteBatcher batcher = new SpriteBatcher(glGraphics, 2);

    @Override
    public void present(float deltaTime) {

        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // The camera is set before drawing so the 480×800 sprite fills the viewport.
        guiCam.setViewportAndMatrices();
        batcher.beginBatch(Assets.promoHeroes);
        batcher.drawSprite(240, 400, 480, 800, Assets.promoHeroesTexReg);

        batcher.endBatch();

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // returning from the store page opened by the promo
        if(promoTouched){
            // The flag is cleared before switching, so a later resume does not switch screens
            // again.
            promoTouched = false;
            nextScreen();
        }

    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean onKeyBackPressed() {
        // Back skips the promo exactly like the close area and consumes the key press.
        nextScreen();
        return true;
    }
}
