/*
 * Dialog button handler that only dismisses its dialog, with no change to the activity's state.
 */
package com.belvera.ui.activity;

import android.content.DialogInterface;

class KnowledgeDetialActvity$3 implements DialogInterface.OnClickListener {
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$3(KnowledgeDetialActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
