package com.velviren.framework.impl;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.velviren.framework.Game;
import com.velviren.framework.Input;
import com.velviren.framework.Screen;
import com.velviren.framework.Storage;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity that runs a game in a GLSurfaceView and is its renderer. Screens run on the GL
 * thread; the UI thread takes the same lock to pause them, switch them or hand them the Back key.
 */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
    GLSurfaceView glView;
    GLGraphics glGraphics;
    Input input;
    Storage storage;
    Screen screen;
    long lastFrameTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        setContentView(glView);
        glGraphics = new GLGraphics(glView);
        input = new AndroidInput(glView);
        storage = new AndroidStorage(getSharedPreferences("game", MODE_PRIVATE));
    }

    /**
     * The first surface shows the start screen; a later one, after the app was away, resumes the
     * screen that was showing.
     */
    @Override
    public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glGraphics.gl = gl;
        if (screen == null) {
            screen = getStartScreen();
        }
        screen.resume();
        lastFrameTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        long now = SystemClock.uptimeMillis();
        float deltaTime = (now - lastFrameTime) / 1000f;
        lastFrameTime = now;
        screen.update(deltaTime);
        screen.present(deltaTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    protected void onPause() {
        synchronized (this) {
            if (screen != null) {
                screen.pause();
                if (isFinishing()) {
                    screen.dispose();
                }
            }
        }
        glView.onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        synchronized (this) {
            if (keyCode == KeyEvent.KEYCODE_BACK && screen != null && screen.onKeyBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The old screen is paused and disposed before the new one resumes.
     */
    @Override
    public synchronized void setScreen(Screen newScreen) {
        screen.pause();
        screen.dispose();
        newScreen.resume();
        screen = newScreen;
    }

    /**
     * Opens Android's share chooser with the link as text.
     */
    public void publishShareDialog(String link) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(share, "Share"));
    }

    public GLGraphics getGLGraphics() {
        return glGraphics;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Storage getStorage() {
        return storage;
    }
}
