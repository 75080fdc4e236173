/*
 * Callback for the next-button tap, receiving the stored choice and its correctness.
 */
package com.belvera.ui.widget;

public interface QuestionView$OnGoNextListener
{
    public abstract void onGoNext(String option, boolean correct);
}
