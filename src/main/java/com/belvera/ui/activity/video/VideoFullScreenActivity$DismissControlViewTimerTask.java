/*
 * Timer task that hides the top bar, bottom bar and play button and closes the volume level
 * dialog. It switches to the UI thread because view changes must happen there.
 */
package com.belvera.ui.activity.video;

import android.view.View;

import java.util.TimerTask;

public class VideoFullScreenActivity$DismissControlViewTimerTask extends TimerTask {
    final VideoFullScreenActivity activity;

    protected VideoFullScreenActivity$DismissControlViewTimerTask(VideoFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped while the player is unprepared and reports duration -1, so the controls stay on
        // screen during loading.
        if (activity.getDuration() != -1) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.topBar.setVisibility(View.INVISIBLE);
                    activity.bottomBar.setVisibility(View.INVISIBLE);
                    activity.playButton.setVisibility(View.INVISIBLE);
                    activity.dismissBrightnessDialog();
                }
            });
        }
    }

}
