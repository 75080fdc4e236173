/*
 * Routes touches on the paper between the draggable parent and the drawing child using a
 * three-state machine. A single-finger gesture sends down, move and up to the child while the
 * parent stays fixed. Once a second finger lands, the parent becomes draggable and the child gets
 * no more moves. After any finger lifts, the remaining moves go to neither until the next
 * first-finger down.
 */
package com.belvera.ui.widget.draft.controller;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * allow multi-finger dragging of the paper; single-finger touches go to the child
 * 
 * 
 */
public class DraggablePaperTouchListener implements View.OnTouchListener {
    private DraggableParent parent;

    private TouchableChild child;

    private static final int STATE_INITIAL = 0;

    private static final int STATE_MULTI_DOWN = 1;

    private static final int STATE_SINGLE_UP_WITH_ONLY_TWO_FINGERS = 2;

    private int touchState;

    public DraggablePaperTouchListener(DraggableParent parent, TouchableChild child) {
        this.parent = parent;
        this.child = child;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Cleared on every event, so the parent is draggable only during events where a branch
        // below sets it again; after a finger lifts, moves leave it false.
        parent.setDraggable(false);

        int action = event.getAction();
        float touchX = event.getX();
        float touchY = event.getY();

        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            touchState = STATE_INITIAL;
            notifyDown(touchX, touchY);
            break;

        case MotionEvent.ACTION_MOVE:
            if (touchState == STATE_MULTI_DOWN) {
                parent.setDraggable(true);
            } else if (touchState == STATE_INITIAL) {
                notifyMove(touchX, touchY);
            }
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            parent.setDraggable(true);
            touchState = STATE_MULTI_DOWN;
            break;

        case MotionEvent.ACTION_POINTER_UP:
            // Set whenever any extra finger lifts, even with three fingers down; a later
            // ACTION_POINTER_DOWN returns the state to STATE_MULTI_DOWN.
            touchState = STATE_SINGLE_UP_WITH_ONLY_TWO_FINGERS;
            break;

        case MotionEvent.ACTION_UP:
            // UP goes to the child only after a single-finger stroke; after a multi-finger drag
            // the child got no moves, so there is no stroke to end.
            if (touchState == STATE_INITIAL) {
                notifyUp(touchX, touchY);
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            // Cancel resets the state and is forwarded whatever state the gesture was in.
            touchState = STATE_INITIAL;
            notifyCancel(touchX, touchY);
            break;
        }
        // Returning true consumes ACTION_DOWN, which Android requires for the rest of the gesture
        // to reach this listener.
        return true;
    }

    /**
     * child may be null; each notify helper then drops the event.
     */
    private void notifyDown(float touchX, float touchY) {
        if (child != null) {
            child.onDown(touchX, touchY);
        }
    }

    private void notifyUp(float touchX, float touchY) {
        if (child != null) {
            child.onUp(touchX, touchY);
        }
    }

    private void notifyMove(float touchX, float touchY) {
        if (child != null) {
            child.onMove(touchX, touchY);
        }
    }

    private void notifyCancel(float touchX, float touchY) {
        if (child != null) {
            child.onCancel(touchX, touchY);
        }
    }

}
