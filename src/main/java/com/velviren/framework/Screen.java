package com.velviren.framework;

/**
 * One screen of the game. The game calls update() then present() once a frame, pause() when the
 * screen is left or the app goes to the background, and resume() when it shows again.
 */
public abstract class Screen {
    protected final Game game;

    /**
     * The answer to a dialog that a screen opens.
     */
    public interface ScreenCommand {
        void onOk();

        void onCancel();
    }

    public Screen(Game game) {
        this.game = game;
    }

    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    /**
     * Returns true when the screen has handled the Back key.
     */
    public abstract boolean onKeyBackPressed();
}
