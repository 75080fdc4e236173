/*
 * Click listener on the practice button that first clears the practice tip the same way the tip's
 * own listener does, then starts PracticeActivity. The practice screen opens only when a network
 * is available and wikiList is not null. It receives the child ids as a JSON array string, the
 * wiki list, the current group's title and id, and the activity's set, course, chapter, footprint,
 * book version and tag fields. When either check fails, a toast is shown instead.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.belvera.ui.widget.expandlistview.helper.GroupData;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;

class KnowledgeDetialActvity$WikiPracticeView$2 implements View.OnClickListener {
    final KnowledgeDetialActvity$WikiPracticeView view;
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$WikiPracticeView$2(KnowledgeDetialActvity$WikiPracticeView view, KnowledgeDetialActvity actvity) {
        this.view = view;
        this.activity = actvity;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        MobclickAgent.onEvent(this.view.context, "200");
        this.view.tipView.setVisibility(View.GONE);
        SharedPreferences preferences = this.view.getContext().getSharedPreferences("guide", 0);
        if (!preferences.getBoolean("go_practice_tip", false)) {
            preferences.edit().putBoolean("go_practice_tip", true).commit();
            this.view.hideTip();
        }
        // The network check comes first, so with no network the connection toast shows even when
        // wikiList is null.
        if (NetworkUtils.isNetworkAvailable()) {
            if (this.view.activity.wikiList != null) {
                // childIds is wrapped in a JSONArray so that it travels as a single string extra.
                JSONArray childNodeIdsArray = new JSONArray(this.view.activity.childIds);
                intent = new Intent(this.view.context, PracticeActivity.class);
                intent.putExtra("wiki_ids", childNodeIdsArray.toString());
                intent.putExtra("wiki_list", this.view.activity.wikiList);
                intent.putExtra("chapter_name", ((GroupData) this.view.activity.groupList.get(this.view.activity.currentGroupIndex)).getTitle());
                intent.putExtra("set_name", this.view.activity.setName);
                intent.putExtra("chapter_id", ((GroupData) this.view.activity.groupList.get(this.view.activity.currentGroupIndex)).getId());
                intent.putExtra("course_id", this.view.activity.courseId);
                intent.putExtra("tag_id", this.view.activity.chapterId);
                intent.putExtra("foot_print", this.view.activity.footPrint);
                intent.putExtra("book_version", this.view.activity.bookVersion);
                // isNoChildGroup is true only when the activity's childId is -2.
                intent.putExtra("isNoChildGroup", this.view.activity.childId == -2);
                intent.putExtra("tags", this.view.activity.tags);
                this.view.context.startActivity(intent);
                // Returning here limits the toast below to the case where wikiList is null.
                return;
            }
            ToastUtils.showToast("目前还不能查看题目");
        } else {
            ToastUtils.showToast("请确认网络链接通畅后再开始做题");
        }
    }
}
