/*
 * Click handler for the questions "more" row; the detail callback registers it only when there are
 * more than three question records. It opens the full question list with those records.
 */
package com.belvera.ui.activity.video;

import android.content.Intent;
import android.view.View;

import com.belvera.dto.VideoDetailDto;

class VideoDetailActivity$1$1 implements View.OnClickListener {
    final VideoDetailActivity$1 outerCallback;
    final VideoDetailDto videoDetailDto;

    VideoDetailActivity$1$1(VideoDetailActivity$1 outerCallback,
                            VideoDetailDto videoDetailDto) {
        this.outerCallback = outerCallback;
        this.videoDetailDto = videoDetailDto;
    }

    @Override
    public void onClick(View v) {
        // Read once by the activity's onResume, which passes it to the player and then sets it
        // back to true.
        VideoDetailActivity.resumePlayback = false;
        Intent intent = new Intent(outerCallback.activity, VideoMoreQuestionActivity.class);
        intent.putExtra("records", videoDetailDto.videoDetail.question_data);
        outerCallback.activity.startActivity(intent);
    }
}
