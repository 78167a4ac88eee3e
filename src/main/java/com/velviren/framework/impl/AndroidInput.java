/*
 * Listens on the view for touches and keys, turns each into a framework event and appends it to a
 * list. getTouchEvents and getKeyEvents hand over the whole list and start a new one. Listener
 * calls arrive on the UI thread while the game takes events from its own thread, so all four
 * methods synchronize on this object.
 */
package com.velviren.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.velviren.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the view's touches and keys on the UI thread until the game takes them.
 */
class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
    List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
    List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();

    AndroidInput(View view) {
        view.setOnTouchListener(this);
        view.setOnKeyListener(this);
        // Focusable in touch mode and focused, so the view receives key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        // The masked action lets a second finger's pointer down and up match these cases;
        // getActionIndex says which pointer changed.
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            addTouch(0, event, event.getActionIndex());
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        // A cancelled gesture is reported as an up, type 1.
        case MotionEvent.ACTION_CANCEL:
            addTouch(1, event, event.getActionIndex());
            break;
        case MotionEvent.ACTION_MOVE:
            // A move carries every pointer that is down, so each gets its own dragged event, type
            // 2.
            for (int i = 0; i < event.getPointerCount(); i++) {
                addTouch(2, event, i);
            }
            break;
        }
        // Consumes every touch, so the rest of the gesture keeps arriving here.
        return true;
    }

    private void addTouch(int type, MotionEvent event, int index) {
        TouchEvent te = new TouchEvent();
        te.type = type;
        te.x = (int) event.getX(index);
        te.y = (int) event.getY(index);
        // The id stays with a finger across events, unlike its index.
        te.pointer = event.getPointerId(index);
        touchEvents.add(te);
    }

    /**
     * Returns false, so that the activity still gets the key (Back goes to the screen from there).
     */
    @Override
    public synchronized boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        KeyEvent ke = new KeyEvent();
        // Any action other than down counts as up, type 1.
        ke.type = event.getAction() == android.view.KeyEvent.ACTION_DOWN ? 0 : 1;
        ke.keyCode = keyCode;
        keyEvents.add(ke);
        return false;
    }

    @Override
    public synchronized List<TouchEvent> getTouchEvents() {
        // Swaps in a new list rather than clearing, so the list returned is not changed by events
        // that arrive later.
        List<TouchEvent> events = touchEvents;
        touchEvents = new ArrayList<TouchEvent>();
        return events;
    }

    @Override
    public synchronized List<KeyEvent> getKeyEvents() {
        List<KeyEvent> events = keyEvents;
        keyEvents = new ArrayList<KeyEvent>();
        return events;
    }
}
