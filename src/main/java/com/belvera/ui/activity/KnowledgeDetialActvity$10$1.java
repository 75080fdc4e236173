/*
 * Cancel handler for the feedback dialog built by KnowledgeDetialActvity$10: clicking it dismisses
 * the dialog without submitting any text.
 */
package com.belvera.ui.activity;

import android.content.DialogInterface;

class KnowledgeDetialActvity$10$1 implements DialogInterface.OnClickListener {
    final KnowledgeDetialActvity$10 clickListener;

    KnowledgeDetialActvity$10$1(KnowledgeDetialActvity$10 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
