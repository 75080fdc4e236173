/*
 * Repeating timer task, run every 300 ms, that updates the seek bar, time labels and play icon on
 * the UI thread. Ticks are skipped until the player is prepared and reports a duration other than
 * -1.
 */
package com.belvera.ui.activity.video;

import java.util.TimerTask;

public class VideoFullScreenActivity$ProgressTimerTask extends TimerTask {
    final VideoFullScreenActivity activity;

    protected VideoFullScreenActivity$ProgressTimerTask(VideoFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getDuration() != -1) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateProgress(activity.videoView.getBufferPercentage());
                    activity.updatePlayButton();
                }
            });
        }
    }

}
