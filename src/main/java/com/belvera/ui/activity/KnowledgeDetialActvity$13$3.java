/*
 * Click handler for the second footer row, set only when two or more recommendations were
 * returned. It opens VideoDetailActivity for the second recommendation, passed under the same
 * "video_info" extra key.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.view.View;

import com.belvera.module.VideoRecommend;
import com.belvera.ui.activity.video.VideoDetailActivity;

class KnowledgeDetialActvity$13$3 implements View.OnClickListener {
    final KnowledgeDetialActvity$13 callback;
    final VideoRecommend recommend;

    KnowledgeDetialActvity$13$3(KnowledgeDetialActvity$13 callback, VideoRecommend videoRecommend) {
        this.callback = callback;
        this.recommend = videoRecommend;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.callback.activity, VideoDetailActivity.class);
        intent.putExtra("video_info", this.recommend);
        this.callback.activity.startActivity(intent);
    }
}
