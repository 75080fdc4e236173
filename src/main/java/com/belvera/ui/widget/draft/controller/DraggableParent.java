/*
 * Toggled per touch event by DraggablePaperTouchListener, which clears it before each event.
 */
package com.belvera.ui.widget.draft.controller;

public interface DraggableParent {

    void setDraggable(boolean isDraggable);
}
