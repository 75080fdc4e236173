/*
 * Close-image handler. It only dismisses the recommendation dialog and does not notify the
 * listener, so closing this way reports nothing to the caller.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;

class VideoOpenRecommendDialog$2 implements android.view.View.OnClickListener {

    final VideoOpenRecommendDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    VideoOpenRecommendDialog$2(VideoOpenRecommendDialog videoopenrecommenddialog) {
        super();
        dialog = videoopenrecommenddialog;
    }
}
