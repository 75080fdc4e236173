package com.belvera.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.belvera.R;

/**
 * One essay question page: the question and, below it, its analysis.
 */
public class EssayQuestionView extends LinearLayout {
	public EssayQuestionView(Context context) {
		super(context);
		inflate(context, R.layout.essay_question_view, this);
	}
}
