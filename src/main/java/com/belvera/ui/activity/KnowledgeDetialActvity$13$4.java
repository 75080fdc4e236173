/*
 * Click handler for the bottom footer row, which is shown only when more than two recommendations
 * exist. It opens VideoMoreRelativeActivity and passes the text held by KnowledgeDetialActvity$13
 * as the "wikis" extra.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.view.View;

import com.belvera.ui.activity.video.VideoMoreRelativeActivity;

class KnowledgeDetialActvity$13$4 implements View.OnClickListener {
    final KnowledgeDetialActvity$13 callback;

    KnowledgeDetialActvity$13$4(KnowledgeDetialActvity$13 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        Intent intent1 = new Intent(this.callback.activity, VideoMoreRelativeActivity.class);
        intent1.putExtra("wikis", this.callback.text);
        this.callback.activity.startActivity(intent1);
    }
}
