/*
 * Click handler for the error-filter toggle in the options menu. It flips the activity's showAll
 * flag, swaps the toggle image and shows a toast. It then tells every subject fragment created so
 * far to load either its filtered list or its full record list. The analytics event is logged only
 * when switching to the filtered view.
 */
package com.belvera.ui.activity;

import android.view.View;

import com.belvera.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

class QuestionRecordActivity$5 implements android.view.View.OnClickListener {
    final QuestionRecordActivity activity;

    QuestionRecordActivity$5(QuestionRecordActivity questionrecordactivity) {
        activity = questionrecordactivity;
    }

    @Override
    public void onClick(View view) {
        if(activity.showAll) {
            activity.errorToggle.setBackgroundResource(2130838129);
            MobclickAgent.onEvent(activity, "only_show_error_question");
            ToastUtils.showToast("\u663E\u793A\u9519\u8BEF\u9898\u76EE");
            activity.filterErrorQuestions();
            // The flag changes after the fragments reload, so the next click takes the opposite
            // branch.
            activity.showAll = false;
        } else {
            activity.errorToggle.setBackgroundResource(2130838127);
            ToastUtils.showToast("\u663E\u793A\u6240\u6709\u9898\u76EE");
            activity.showAllQuestions();
            activity.showAll = true;
        }
    }
}
