/*
 * Callback a question card fires after it has graded the user's tapped answer.
 */
package com.belvera.ui.widget;

public interface QuestionCardView$OnSelectListener {
    // 参数：用户选择了哪个选项，和是否正确
    public void onSelect(String selectedOption, boolean correct);

}
