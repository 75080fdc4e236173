/*
 * Callback run once per question view, receiving the tapped option key and its correctness.
 */
package com.belvera.ui.widget;

public interface QuestionView$OnSelectListener
{
    public abstract void onSelect(String option, boolean correct);
}
