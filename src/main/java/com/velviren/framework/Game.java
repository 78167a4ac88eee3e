package com.velviren.framework;

/**
 * What a screen sees of the running game: its input, its storage and the screen switch.
 */
public interface Game {
    Input getInput();

    Storage getStorage();

    void setScreen(Screen screen);

    Screen getStartScreen();
}
