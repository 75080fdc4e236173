/*
 * Base dialog holding the detail activity, title and course id that its click listeners read when
 * creating or choosing an assemble, plus the confirm and cancel buttons they disable.
 */
package com.belvera.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.belvera.ui.activity.KnowledgeDetialActvity;

public class KnowledgeAssembleDialog extends Dialog {
    private Button confirmButton;
    private Button cancelButton;

    KnowledgeDetialActvity detailActivity;
    String title;
    int courseId;

    /**
     * The null checks let this run even when the buttons were never assigned.
     */
    public void disableButtons() {
        if (this.confirmButton != null) {
            this.confirmButton.setEnabled(false);
        }
        if (this.cancelButton != null) {
            this.cancelButton.setEnabled(false);
        }
    }

    protected KnowledgeAssembleDialog(Context context) {
        super(context);
    }
}
