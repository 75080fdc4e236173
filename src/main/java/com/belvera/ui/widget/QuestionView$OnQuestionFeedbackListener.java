/*
 * Callback that QuestionView runs, when one is set, on a feedback button tap.
 */
package com.belvera.ui.widget;

public interface QuestionView$OnQuestionFeedbackListener {
    void onFeedback();
}
