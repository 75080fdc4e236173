/*
 * One-shot timer task that closes the activity's level dialog on the UI thread;
 * startDismissVolumeTimer schedules it 2.5 s after a touch on the video ends.
 */
package com.belvera.ui.activity.video;

import java.util.TimerTask;

public class VideoFullScreenActivity$DismissVolumDialogTimerTask extends TimerTask {
    final VideoFullScreenActivity activity;

    protected VideoFullScreenActivity$DismissVolumDialogTimerTask(VideoFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissBrightnessDialog();
            }
        });
    }

}
