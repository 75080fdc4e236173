/*
 * Holds the views of one result row and fills them from the activity's current lists. bind looks
 * up the child by group and child position on every call, so a recycled row shows the data of its
 * new position. It rebuilds the title and answer text views and applies the collapsed or expanded
 * state from the child's type. A locked child gets the added label in place of the checkbox. bind
 * then attaches the question-number grid and the click toggle for the row.
 */
package com.belvera.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.ui.widget.MyGridView;

class PracticeResultActivity$ViewHolder {
	TextView addedLabel;
	final PracticeResultActivity activity;
	LinearLayout answerLayout;
	TextView collapsedHint;
	PracticeResultActivity$PracticeChildData childData;
	private Context context;
	private MyGridView indexGrid;
	private View itemView;
	private LinearLayout questionLayout;
	CheckBox selectCheckBox;

	public PracticeResultActivity$ViewHolder(final PracticeResultActivity activity, final Context context, final PracticeResultActivity$PracticeChildData childData, final View itemView) {
		this.activity = activity;
		this.context = context;
		this.itemView = itemView;
		this.childData = childData;
		this.questionLayout = (LinearLayout) itemView.findViewById(R.id.question_layout);
		this.collapsedHint = (TextView) itemView.findViewById(R.id.collapsed_text);
		this.answerLayout = (LinearLayout) itemView.findViewById(R.id.answer_layout);
		this.selectCheckBox = (CheckBox) itemView.findViewById(R.id.select_checkbox);
		this.addedLabel = (TextView) itemView.findViewById(R.id.added_tv);
		this.indexGrid = (MyGridView) itemView.findViewById(R.id.index_grid);
	}

	public void bind(final int n, final int n2) {
		this.childData = this.activity.getChildren(n).get(n2);
		final MixedTextView mixedTextView = new MixedTextView(this.context, this.childData.getTitle());
		this.questionLayout.removeAllViews();
		this.questionLayout.addView(mixedTextView);
		// With an answer image path, the answer view puts an img tag pointing at API_BASE_URL plus
		// the path in front of the content text.
		if (this.childData.getAnswer() != null && !this.childData.getAnswer().isEmpty()) {
			final MixedTextView mixedTextView2 = new MixedTextView(this.context, "<img src=\"" + com.belvera.http.ApiConfig.API_BASE_URL + this.childData.getAnswer() + "\" />" + this.childData.getContent(), 2131230847);
			this.answerLayout.removeAllViews();
			this.answerLayout.addView(mixedTextView2);
		}
		else {
			final MixedTextView mixedTextView3 = new MixedTextView(this.context, this.childData.getContent(), 2131230847);
			this.answerLayout.removeAllViews();
			this.answerLayout.addView(mixedTextView3);
		}
		// A type other than 1 or 2 leaves both visibilities as they were on the recycled row.
		if (this.childData.getType() == 2) {
			this.collapsedHint.setVisibility(View.VISIBLE);
			this.answerLayout.setVisibility(View.GONE);
		}
		else if (this.childData.getType() == 1) {
			this.collapsedHint.setVisibility(View.GONE);
			this.answerLayout.setVisibility(View.VISIBLE);
		}
		if (this.childData.isLocked()) {
			this.selectCheckBox.setVisibility(View.GONE);
			this.addedLabel.setVisibility(View.VISIBLE);
		}
		else {
			if (this.childData.isChecked()) {
				// The listener is detached before setChecked, so restoring the stored state on a
				// recycled row does not fire the previous handler and insert a note.
				this.selectCheckBox.setOnCheckedChangeListener(null);
				this.selectCheckBox.setChecked(true);
			}
			else {
				this.selectCheckBox.setOnCheckedChangeListener(null);
				this.selectCheckBox.setChecked(false);
			}
			this.selectCheckBox.setVisibility(View.VISIBLE);
			this.addedLabel.setVisibility(View.GONE);
			// The new listener carries this row's positions, so a later toggle acts on the child
			// now shown.
			this.selectCheckBox.setOnCheckedChangeListener(new PracticeResultActivity$ViewHolder$1(this, n, n2));
		}
		this.indexGrid.setAdapter(new PracticeResultActivity$ViewHolder$2(this));
		this.itemView.setOnClickListener(new PracticeResultActivity$ViewHolder$3(this, n, n2));
	}
}
