/*
 * Row click listener that toggles one result row between collapsed and expanded. It swaps the
 * visibility of the hint and the answer and writes the matching type to the child (2 collapsed, 1
 * expanded), so a later bind restores the same state. If the hint's visibility is neither GONE nor
 * VISIBLE, nothing changes.
 */
package com.belvera.ui.activity;

import android.view.View;

class PracticeResultActivity$ViewHolder$3 implements View.OnClickListener {
	final PracticeResultActivity$ViewHolder holder;
	final int groupPosition;
	final int childPosition;

	PracticeResultActivity$ViewHolder$3(final PracticeResultActivity$ViewHolder this$1, final int val$groupPosition, final int val$childPosition) {
		this.holder = this$1;
		this.groupPosition = val$groupPosition;
		this.childPosition = val$childPosition;
	}

	@Override
	public void onClick(final View view) {
		if (this.holder.collapsedHint.getVisibility() == View.GONE) {
			this.holder.collapsedHint.setVisibility(View.VISIBLE);
			this.holder.answerLayout.setVisibility(View.GONE);
			this.holder.activity.getChildren(this.groupPosition).get(this.childPosition).setType(2);
		}
		else if (this.holder.collapsedHint.getVisibility() == View.VISIBLE) {
			this.holder.collapsedHint.setVisibility(View.GONE);
			this.holder.answerLayout.setVisibility(View.VISIBLE);
			this.holder.activity.getChildren(this.groupPosition).get(this.childPosition).setType(1);
		}
	}
}
