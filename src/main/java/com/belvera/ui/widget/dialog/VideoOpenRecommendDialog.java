/*
 * Non-cancelable recommendation dialog with an action button and a close image. The action button
 * dismisses the dialog and calls the listener, while the close image only dismisses it. Back and
 * outside touches leave it open.
 */
package com.belvera.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belvera.R;

public class VideoOpenRecommendDialog extends Dialog {

    private View rootView;
    private Button actionButton;
    private ImageView closeImage;

    VideoOpenRecommendDialog$OpenVideoRecommendListener listener;

    @SuppressLint("InflateParams")
    public VideoOpenRecommendDialog(Context context , VideoOpenRecommendDialog$OpenVideoRecommendListener l) {
        super(context);
        // Stored before the handlers are attached; a null listener would make the action button
        // fail after it dismisses the dialog.
        listener = l;
        requestWindowFeature(1);
        rootView = LayoutInflater.from(context).inflate(R.layout.video_open_recommend_dialog, null);

        actionButton = (Button) rootView.findViewById(R.id.open_video_button);
        closeImage = (ImageView) rootView.findViewById(R.id.open_close_image);

        actionButton.setOnClickListener(new VideoOpenRecommendDialog$1(this));

        closeImage.setOnClickListener(new VideoOpenRecommendDialog$2(this));

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }
}
