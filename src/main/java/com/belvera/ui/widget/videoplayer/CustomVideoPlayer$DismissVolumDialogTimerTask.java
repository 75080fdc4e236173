/*
 * Timer task that closes the player's volume dialog on the hosting Activity's UI thread, 2500 ms
 * after a touch ends. If the player's context is not an Activity, it does nothing.
 */
package com.belvera.ui.widget.videoplayer;

import android.app.Activity;

import java.util.TimerTask;

public class CustomVideoPlayer$DismissVolumDialogTimerTask extends TimerTask {
    final CustomVideoPlayer player;

    protected CustomVideoPlayer$DismissVolumDialogTimerTask(CustomVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.getContext() != null
                && player.getContext() instanceof Activity) {
            ((Activity) player.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    player.dismissVolumeDialog();
                }
            });

        }
    }

}
