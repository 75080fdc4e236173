package com.belvera.ui.widget.draft.model;

/**
 * notified when undo or redo becomes disabled (true) or enabled (false)
 */
public interface PathCache$StateChangeListener {
    /**
     * May be called repeatedly with the same value; implementations should tolerate it.
     */
    void onUndoStateChanged(boolean undoDisabled);

    void onRedoStateChanged(boolean redoDisabled);
}
