/*
 * Gets single-finger down, move, up and cancel coordinates from DraggablePaperTouchListener.
 */
package com.belvera.ui.widget.draft.controller;

public interface TouchableChild {

    void onUp(float x, float y);

    void onDown(float x, float y);

    void onMove(float x, float y);

    void onCancel(float x, float y);
}
