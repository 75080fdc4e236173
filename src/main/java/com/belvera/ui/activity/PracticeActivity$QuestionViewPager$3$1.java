/*
 * Negative-button listener of the feedback dialog: it dismisses the dialog without calling
 * submitFeedback.
 */
package com.belvera.ui.activity;

import android.content.DialogInterface;

class PracticeActivity$QuestionViewPager$3$1 implements DialogInterface.OnClickListener {

    PracticeActivity$QuestionViewPager$3$1(PracticeActivity$QuestionViewPager$3 feedbackListener) {
        owner = feedbackListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final PracticeActivity$QuestionViewPager$3 owner;
}
