/*
 * Per-page select listener that forwards the chosen option and its correctness to the activity's
 * selectOption, adding the page position it was created with.
 */
package com.belvera.ui.activity;

import com.belvera.ui.widget.QuestionView$OnSelectListener;

class PracticeActivity$QuestionViewPager$1 implements QuestionView$OnSelectListener {

    PracticeActivity$QuestionViewPager$1(PracticeActivity$QuestionViewPager questionviewpager, int i) {
        pager = questionviewpager;
        position = i;
    }

    @Override
    public void onSelect(String selectedOption, boolean isCorrect) {
        pager.activity.selectOption(selectedOption, isCorrect, position);
    }

    final PracticeActivity$QuestionViewPager pager;
    final int position;
}
