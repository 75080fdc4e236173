/*
 * Click handler set on the content text itself, so tapping the text also dismisses the show-more
 * dialog.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;

class ReviewShowMoreDialog$2 implements android.view.View.OnClickListener {

    final ReviewShowMoreDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    ReviewShowMoreDialog$2(ReviewShowMoreDialog reviewshowmoredialog) {
        super();
        dialog = reviewshowmoredialog;
    }
}
