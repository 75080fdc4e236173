/*
 * Timer task that hides the player's top bar, bottom bar and play/pause button and removes the
 * cover image. The view changes are posted to the hosting Activity's UI thread. CustomVideoPlayer
 * schedules it once, 2500 ms after the controls are shown.
 */
package com.belvera.ui.widget.videoplayer;

import android.app.Activity;
import android.view.View;

import java.util.TimerTask;

public class CustomVideoPlayer$DismissControlViewTimerTask extends TimerTask {
    final CustomVideoPlayer player;

    protected CustomVideoPlayer$DismissControlViewTimerTask(CustomVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // VideoView reports a duration of -1 until media is prepared, so nothing is hidden before
        // then.
        if (player.getDuration() != -1) {
            // The timer thread may not touch views, so the work is posted through the Activity;
            // with any other context the task does nothing.
            if (player.getContext() != null
                    && player.getContext() instanceof Activity) {
                ((Activity) player.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        player.topLayout.setVisibility(View.INVISIBLE);
                        player.bottomLayout.setVisibility(View.INVISIBLE);
                        player.playPauseButton.setVisibility(View.INVISIBLE);
                        player.coverImage.setVisibility(View.GONE);
                    }
                });

            }
        }
    }

}
