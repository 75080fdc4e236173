/*
 * Group-click handler set after the plain wiki load. Returning true consumes every group click, so
 * the expanded result groups can never be collapsed.
 */
package com.belvera.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;

class PracticeResultActivity$1$2 implements ExpandableListView.OnGroupClickListener {
	final PracticeResultActivity$1 parent;

	PracticeResultActivity$1$2(final PracticeResultActivity$1 this$1) {
		this.parent = this$1;
	}

	@Override
	public boolean onGroupClick(final ExpandableListView expandableListView, final View view, final int n, final long n2) {
		return true; // 我们把事件拦下不让列表折叠起来
	}
}
