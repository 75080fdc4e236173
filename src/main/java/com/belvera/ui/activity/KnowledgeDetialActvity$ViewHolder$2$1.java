/*
 * Negative button handler of the uncollect confirmation dialog; it only dismisses the dialog and
 * leaves the item collected.
 */
package com.belvera.ui.activity;

import android.content.DialogInterface;

class KnowledgeDetialActvity$ViewHolder$2$1 implements DialogInterface.OnClickListener {
    final KnowledgeDetialActvity$ViewHolder$2 parent;

    KnowledgeDetialActvity$ViewHolder$2$1(KnowledgeDetialActvity$ViewHolder$2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
