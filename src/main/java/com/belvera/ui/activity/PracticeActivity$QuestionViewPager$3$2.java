/*
 * Positive-button listener of the feedback dialog: it looks up the question at the page position
 * its owner captured and passes that question_id to the activity's submitFeedback.
 */
package com.belvera.ui.activity;

import android.content.DialogInterface;

import com.belvera.module.QuestionModel;

class PracticeActivity$QuestionViewPager$3$2 implements DialogInterface.OnClickListener {

    PracticeActivity$QuestionViewPager$3$2(PracticeActivity$QuestionViewPager$3 feedbackListener) {
        owner = feedbackListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.pager.activity.submitFeedback( ((QuestionModel)owner.pager.activity.questionList.get(owner.position)).question_id);
    }

    final PracticeActivity$QuestionViewPager$3 owner;
}
