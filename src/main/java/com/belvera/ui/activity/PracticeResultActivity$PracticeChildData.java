/*
 * Row model for the result list: the shared ChildData fields plus the question results linked to
 * one wiki, and an allRight flag that only the load-and-save grouping sets. The activity's wiki
 * callbacks build these rows, and the adapter, view holder and note saving read them.
 */
package com.belvera.ui.activity;

import com.belvera.module.QuestionResult;
import com.belvera.ui.widget.expandlistview.helper.ChildData;

import java.io.Serializable;
import java.util.ArrayList;

public class PracticeResultActivity$PracticeChildData extends ChildData implements Serializable {

	ArrayList<QuestionResult> questionResults;
	boolean allRight;
	final PracticeResultActivity activity;

	public PracticeResultActivity$PracticeChildData(final PracticeResultActivity activity) {
		super();
		this.activity = activity;
	}

	public ArrayList<QuestionResult> getQuestionResults() {
		return this.questionResults;
	}

	public void setQuestionResults(final ArrayList<QuestionResult> questionResults) {
		this.questionResults = questionResults;
	}
}
