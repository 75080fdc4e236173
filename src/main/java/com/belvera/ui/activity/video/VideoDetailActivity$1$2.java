/*
 * Click handler for the wiki "more" row, registered only when more than three related notes were
 * found locally; it opens the full wiki list with those notes.
 */
package com.belvera.ui.activity.video;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class VideoDetailActivity$1$2 implements View.OnClickListener {
    final VideoDetailActivity$1 outerCallback;
    final ArrayList notes;

    VideoDetailActivity$1$2(VideoDetailActivity$1 outerCallback,
                            ArrayList notes) {
        this.outerCallback = outerCallback;
        this.notes = notes;
    }

    @Override
    public void onClick(View v) {
        // Makes the next onResume pass false to the player, once.
        VideoDetailActivity.resumePlayback = false;
        Intent intent = new Intent(outerCallback.activity, VideoMoreWikiActivity.class);
        intent.putExtra("notes", notes);
        outerCallback.activity.startActivity(intent);
    }
}
