/*
 * A screen that takes its GLGraphics from a game that must be a GLGame.
 */
package com.velviren.framework.impl;

import com.velviren.framework.Game;
import com.velviren.framework.Screen;

public abstract class GLScreen extends Screen {
    protected final GLGraphics glGraphics;

    public GLScreen(Game game) {
        super(game);
        glGraphics = ((GLGame) game).getGLGraphics();
    }
}
