/*
 * Action button handler. It dismisses the recommendation dialog first and then calls the
 * listener's onOpenVideo, so the listener runs with the dialog already closed.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;

class VideoOpenRecommendDialog$1 implements android.view.View.OnClickListener {

    final VideoOpenRecommendDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        dialog.listener.onOpenVideo();
    }

    VideoOpenRecommendDialog$1(VideoOpenRecommendDialog videoopenrecommenddialog) {
        super();
        dialog = videoopenrecommenddialog;
    }
}
