/*
 * Click handler for the reset dialog's close text; it only dismisses the dialog it was built with.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;

class ResetPasswordDialog$1 implements android.view.View.OnClickListener {

    final ResetPasswordDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    ResetPasswordDialog$1(ResetPasswordDialog resetpassworddialog) {
        super();
        dialog = resetpassworddialog;
    }
}
