/*
 * Keeps drawn paths in two bounded SizedStacks so they can be undone and redone. Adding a new path
 * empties the redo stack. Undo moves the newest path to the redo stack, and redo moves it back
 * through addPathAndNotify without clearing redo. The optional listener hears when each action
 * becomes enabled or disabled, and undo, redo and peekUndo return copies of the stored paths.
 */
package com.belvera.ui.widget.draft.model;

import android.graphics.Path;

/**
 * simulate undo-redo stack's functionality specifically for path
 */
public class PathCache {

    private SizedStack<Path> undoStack;

    private SizedStack<Path> redoStack;

    private PathCache$StateChangeListener listener;

    public PathCache(int undoCapacity, int redoCapacity) {
        undoStack = new SizedStack<Path>(undoCapacity);
        redoStack = new SizedStack<Path>(redoCapacity);
    }

    public void setStateChangeListener(PathCache$StateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the oldest path dropped from a full undo stack, or null otherwise; for example, with
     * capacity 3 holding A, B and C, adding D returns A.
     */
    public Path addPath(Path path) {
        return addPathAndNotify(path, true);
    }

    private Path addPathAndNotify(Path path, boolean isNewPath) {
        if (isNewPath) {
            redoStack.clear();
            if (listener != null)
                listener.onRedoStateChanged(true);
        }
        // Undo is enabled when a push brings the count to two: adding A leaves undo disabled, and
        // adding B enables it. undo() disables it again once one path is left.
        if ((undoStack.size() == 1 || (!isNewPath && undoStack.isEmpty()))) {
            if (listener != null)
                listener.onUndoStateChanged(false);
        } else if (isNewPath && listener != null) {
            listener.onRedoStateChanged(true);
        }
        return undoStack.push(path);
    }

    public Path undo() {
        Path element = null;
        if (!undoStack.isEmpty()) {
            element = undoStack.pop();
            if (undoStack.isEmpty() || undoStack.size() == 1) {
                if (listener != null) {
                    listener.onUndoStateChanged(true);
                }
            }
            if (element != null) {
                addRedoPath(element);
            }
            // Copied after the stored path moves to the redo stack, so the caller's Path is
            // separate from the one kept for redo.
            element = new Path(element);
        }
        return element;
    }

    public Path redo() {
        Path element = null;
        if (!redoStack.isEmpty()) {
            element = redoStack.pop();
            if (redoStack.isEmpty() && listener != null) {
                listener.onRedoStateChanged(true);
            }
            // isNewPath false keeps the remaining redo entries, so several undos can be redone one
            // after another.
            addPathAndNotify(element, false);
            element = new Path(element);
        }
        return element;
    }

    public Path peekUndo() {
        if (!undoStack.isEmpty()) {
            return new Path(undoStack.peek());
        }
        return null;
    }

    private Path addRedoPath(Path path) {
        if (redoStack.isEmpty() && listener != null) {
            listener.onRedoStateChanged(false);
        }
        return redoStack.push(path);
    }

    public void clear() {
        // Only stacks that were non-empty report the disabled state, and they do so before being
        // emptied.
        if (!redoStack.isEmpty() && listener != null)
            listener.onRedoStateChanged(true);
        if (!undoStack.isEmpty() && listener != null)
            listener.onUndoStateChanged(true);
        redoStack.clear();
        undoStack.clear();
    }
}
