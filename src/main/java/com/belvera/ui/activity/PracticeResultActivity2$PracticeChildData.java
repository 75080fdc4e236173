/*
 * A ChildData row for the practice result list that also carries the session's question results
 * and its owning PracticeResultActivity2. reloadRemoteData creates one per note and sets its note,
 * group name and results.
 */
package com.belvera.ui.activity;

import com.belvera.module.QuestionResult;
import com.belvera.ui.widget.expandlistview.helper.ChildData;

import java.io.Serializable;
import java.util.ArrayList;

	public class PracticeResultActivity2$PracticeChildData extends ChildData implements Serializable {
		ArrayList<QuestionResult> questionResults;
		public ArrayList<QuestionResult> getQuestionResults() {
			return questionResults;
		}
		public void setQuestionResults(ArrayList<QuestionResult> questionResults) {
			this.questionResults = questionResults;
		}
		final PracticeResultActivity2 activity;
		boolean isMarked;
		public PracticeResultActivity2$PracticeChildData(PracticeResultActivity2 activity) {
			super();
			this.activity = activity;
		}
	}
