/*
 * Click handler set on the show-more dialog's content layout; a tap there dismisses the dialog.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;

class ReviewShowMoreDialog$1 implements android.view.View.OnClickListener {

    final ReviewShowMoreDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    ReviewShowMoreDialog$1(ReviewShowMoreDialog reviewshowmoredialog) {
        super();
        dialog = reviewshowmoredialog;
    }
}
