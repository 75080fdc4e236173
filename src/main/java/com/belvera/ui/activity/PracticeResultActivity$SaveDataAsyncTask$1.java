/*
 * Group-click handler set after the save task redraws the list. Returning true consumes every
 * group click, so the expanded groups stay open.
 */
package com.belvera.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;

class PracticeResultActivity$SaveDataAsyncTask$1 implements ExpandableListView.OnGroupClickListener {
	final PracticeResultActivity$SaveDataAsyncTask task;

	PracticeResultActivity$SaveDataAsyncTask$1(final PracticeResultActivity$SaveDataAsyncTask this$1) {
		this.task = this$1;
	}

	@Override
	public boolean onGroupClick(final ExpandableListView expandableListView, final View view, final int n, final long n2) {
		return true; // 我们把事件拦下不让列表折叠起来
	}
}
