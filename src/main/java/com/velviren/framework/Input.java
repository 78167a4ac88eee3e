package com.velviren.framework;

import java.util.List;

/**
 * Touches and keys since the last call: each event is handed over once.
 */
public interface Input {
    class TouchEvent {
        /** 0 down, 1 up, 2 dragged. */
        public int type;
        public int x, y;
        public int pointer;
    }

    class KeyEvent {
        /** 0 down, 1 up. */
        public int type;
        public int keyCode;
    }

    List<TouchEvent> getTouchEvents();

    List<KeyEvent> getKeyEvents();
}
