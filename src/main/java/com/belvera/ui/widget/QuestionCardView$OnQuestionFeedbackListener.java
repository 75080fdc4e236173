/*
 * Callback a question card fires when its feedback button is tapped; it carries no data.
 */
package com.belvera.ui.widget;

public interface QuestionCardView$OnQuestionFeedbackListener {
    public void onQuestionFeedback();

}
