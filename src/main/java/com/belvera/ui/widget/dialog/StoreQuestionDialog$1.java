/*
 * Click handler for the store question dialog's close text; it dismisses the dialog and nothing
 * more.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;

class StoreQuestionDialog$1 implements android.view.View.OnClickListener {

    final StoreQuestionDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    StoreQuestionDialog$1(StoreQuestionDialog storequestiondialog) {
        super();
        dialog = storequestiondialog;
    }
}
