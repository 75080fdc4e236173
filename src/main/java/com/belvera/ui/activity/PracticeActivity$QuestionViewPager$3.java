/*
 * Feedback listener for one page: each call puts a new EditText in the activity's shared
 * feedbackInput field and shows a dialog around it. Its positive button submits feedback for this
 * page's question, and its negative button only dismisses.
 */
package com.belvera.ui.activity;

import android.app.AlertDialog;
import android.widget.EditText;

import com.belvera.ui.widget.QuestionView$OnQuestionFeedbackListener;

class PracticeActivity$QuestionViewPager$3 implements QuestionView$OnQuestionFeedbackListener {

    PracticeActivity$QuestionViewPager$3(PracticeActivity$QuestionViewPager questionviewpager, int i) {
        pager = questionviewpager;
        position = i;
    }

    @Override
    public void onFeedback() {

        pager.activity.feedbackInput = new EditText(pager.activity);
        (new AlertDialog.Builder(pager.activity)).setTitle("错误反馈").setView(pager.activity.feedbackInput).setPositiveButton("提交", new PracticeActivity$QuestionViewPager$3$2(this)).setNegativeButton("取消", new PracticeActivity$QuestionViewPager$3$1(this)).show();
    }

    final PracticeActivity$QuestionViewPager pager;
    final int position;
}
