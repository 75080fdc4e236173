/*
 * Grid adapter listing the question numbers attached to one result row's child. Each cell uses the
 * right or the error layout according to the result's isRight flag. It shows question_index and
 * opens the detail screen when tapped.
 */
package com.belvera.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvera.R;

class PracticeResultActivity$ViewHolder$2 extends BaseAdapter {
	final PracticeResultActivity$ViewHolder holder;

	PracticeResultActivity$ViewHolder$2(final PracticeResultActivity$ViewHolder this$1) {
		this.holder = this$1;
	}

	@Override
	public int getCount() {
		return this.holder.childData.getQuestionResults().size();
	}

	@Override
	public Object getItem(final int n) {
		return this.holder.childData.getQuestionResults().get(n);
	}

	@Override
	public long getItemId(final int n) {
		return n;
	}

	@Override
	public View getView(final int n, final View view, final ViewGroup viewGroup) {
		// A new cell view is inflated on every call and the recycled view is ignored, so the
		// layout always matches the current result.
		View inflate;
		if (this.holder.childData.getQuestionResults().get(n).isRight) {
			inflate = this.holder.activity.getLayoutInflater().inflate(R.layout.practice_result_question_right, null);
		}
		else {
			inflate = this.holder.activity.getLayoutInflater().inflate(R.layout.practice_result_question_error, null);
		}
		final TextView textView = (TextView) inflate.findViewById(R.id.index);
		textView.setText("" + this.holder.childData.getQuestionResults().get(n).question_index);
		textView.setOnClickListener(new PracticeResultActivity$ViewHolder$2$1(this, textView));
		return inflate;
	}
}
