/*
 * Click handler for the tip dialog's close text; it dismisses that dialog and does nothing else.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;

class ReviewRuleTipDialog$1 implements android.view.View.OnClickListener {

    final ReviewRuleTipDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    ReviewRuleTipDialog$1(ReviewRuleTipDialog reviewruletipdialog) {
        super();
        dialog = reviewruletipdialog;
    }
}
