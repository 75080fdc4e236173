/*
 * Repeating timer task, run every 300 ms, that refreshes the seek bar, the time labels and the
 * play/pause icon on the hosting Activity's UI thread. It skips a tick while the duration is still
 * -1, and does nothing when the context is not an Activity.
 */
package com.belvera.ui.widget.videoplayer;

import android.app.Activity;

import java.util.TimerTask;

public class CustomVideoPlayer$ProgressTimerTask extends TimerTask {
    final CustomVideoPlayer player;

    protected CustomVideoPlayer$ProgressTimerTask(CustomVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.getDuration() != -1) {
            if (player.getContext() != null
                    && player.getContext() instanceof Activity) {
                ((Activity) player.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        player.setTextAndProgress(player.videoView.getBufferPercentage());
                        player.updatePlayButton();

                    }
                });
            }
        }
    }

}
