/*
 * Submit handler for the feedback dialog: it reads the activity's inputField, trims the text and
 * passes it with the dialog to feedBackListener.
 */
package com.belvera.ui.activity;

import android.content.DialogInterface;

class KnowledgeDetialActvity$10$2 implements DialogInterface.OnClickListener {
    final KnowledgeDetialActvity$10 clickListener;

    KnowledgeDetialActvity$10$2(KnowledgeDetialActvity$10 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener the click does nothing here; the dialog is passed on so
        // KnowledgeDetialActvity$12$1 can dismiss it later.
        if (this.clickListener.activity.feedBackListener != null) {
            this.clickListener.activity.feedBackListener.onFeedBack(dialog, this.clickListener.activity.inputField.getText().toString().trim());
        }
    }
}
