/*
 * Per-page go-next listener that forwards the selected option and its correctness to the
 * activity's goNext, together with the page position it captured.
 */
package com.belvera.ui.activity;

import com.belvera.ui.widget.QuestionView$OnGoNextListener;

class PracticeActivity$QuestionViewPager$2 implements QuestionView$OnGoNextListener {

    PracticeActivity$QuestionViewPager$2(PracticeActivity$QuestionViewPager questionviewpager, int i) {
        pager = questionviewpager;
        position = i;
    }

    @Override
    public void onGoNext(String selectedOption, boolean isCorrect) {
        pager.activity.goNext(selectedOption, isCorrect, position);
    }

    final PracticeActivity$QuestionViewPager pager;
    final int position;
}
