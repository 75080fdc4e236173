/*
 * Click handler for the custom action-bar title: tapping it finishes the activity, so the title
 * works as the back control.
 */
package com.belvera.ui.activity;

import android.view.View;

class QuestionRecordActivity$4 implements android.view.View.OnClickListener {
    final QuestionRecordActivity activity;

    QuestionRecordActivity$4(QuestionRecordActivity questionrecordactivity) {
        activity = questionrecordactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
