/*
 * Click listener on a question number in a result row. It opens PracticeViewResultActivity with
 * the tapped number as text, plus the activity's results, course id, set name and per-question
 * wiki lists.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class PracticeResultActivity$ViewHolder$2$1 implements View.OnClickListener {
	final PracticeResultActivity$ViewHolder$2 adapter;
	final TextView indexView;

	PracticeResultActivity$ViewHolder$2$1(final PracticeResultActivity$ViewHolder$2 this$1, final TextView val$index) {
		this.adapter = this$1;
		this.indexView = val$index;
	}

	@Override
	public void onClick(final View view) {
		final Intent intent = new Intent(this.adapter.holder.activity, PracticeViewResultActivity.class);
		// The keys queston_results, course_id, set_name and all_question_relate_wiki are the same
		// ones this activity reads in onCreate.
		intent.putExtra("index", this.indexView.getText().toString());
		intent.putExtra("queston_results", this.adapter.holder.activity.questionResults);
		intent.putExtra("course_id", this.adapter.holder.activity.courseId);
		intent.putExtra("set_name", this.adapter.holder.activity.setName);
		intent.putExtra("all_question_relate_wiki", this.adapter.holder.activity.wikisPerQuestion);
		this.adapter.holder.activity.startActivity(intent);
	}
}
