/*
 * Receives the trimmed text from the feedback dialog and submits it for the activity's current
 * chapterId.
 */
package com.belvera.ui.activity;

import android.content.DialogInterface;
import android.os.Build;

import com.belvera.http.api.FeedBackApis;
import com.belvera.ui.widget.WikiListFooterView;
import com.belvera.utils.AppUtil;
import com.belvera.utils.ToastUtils;

class KnowledgeDetialActvity$12 implements WikiListFooterView.OnFeedBackListener {
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$12(KnowledgeDetialActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onFeedBack(DialogInterface dialog, String regions) {
        // The text arrives already trimmed, so input made only of spaces counts as empty and shows
        // a fixed toast instead of sending a request.
        if (!regions.equals("")) {
            // A missing user name becomes an empty string, so the message always has three
            // bracketed parts, e.g. model X, release 9 and no user give "(X)(9)():text".
            String username = AppUtil.getUserName(this.activity) != null ? AppUtil.getUserName(this.activity) : "";
            FeedBackApis.submitWikiFeedback(String.valueOf(this.activity.chapterId), "(" + Build.MODEL + ")(" + Build.VERSION.RELEASE + ")(" + username + "):" + regions, new KnowledgeDetialActvity$12$1(this, dialog));
        } else {
            ToastUtils.showToast("\u60a8\u6ca1\u6709\u8f93\u5165\u5185\u5bb9");
        }
    }
}
