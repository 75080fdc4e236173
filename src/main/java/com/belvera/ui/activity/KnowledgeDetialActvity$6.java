/*
 * Share-result listener that shows a short fixed toast on the activity when a post completes with
 * status code 200; other codes, and onStart, do nothing.
 */
package com.belvera.ui.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class KnowledgeDetialActvity$6 implements SocializeListeners.SnsPostListener {
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$6(KnowledgeDetialActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        if (stCode == 200) {
            // The literal 0 is the value of Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, "\u5206\u4eab\u6210\u529f", 0).show();
        }
    }
}
