/*
 * Expandable list adapter over the activity's wrongChildren and rightChildren, with one group per
 * non-empty list. When both lists have entries, group 0 is the wrong list and group 1 the right
 * list. Otherwise group 0 is whichever list is non-empty. Child rows are filled by a ViewHolder
 * stored as the row view's tag.
 */
package com.belvera.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.belvera.R;

import java.util.ArrayList;

class PracticeResultActivity$ExpandableListAdapter extends BaseExpandableListAdapter {
	final PracticeResultActivity activity;

	PracticeResultActivity$ExpandableListAdapter(final PracticeResultActivity practiceResultActivity) {
		super();
		this.activity = practiceResultActivity;
	}

	@Override
	public Object getChild(final int n, final int n2) {
		return null;
	}

	@Override
	public long getChildId(final int n, final int n2) {
		return n2;
	}

	@Override
	public int getChildrenCount(final int n) {
		// Example: with wrong empty and right holding 3, group 0 has 3 children. With wrong
		// holding 2, group 0 has 2 and group 1 has the right list's size.
		if (n == 0 && this.activity.wrongChildren.size() == 0) {
			return this.activity.rightChildren.size();
		}
		if (n == 0 && this.activity.wrongChildren.size() > 0) {
			return this.activity.wrongChildren.size();
		}
		return this.activity.rightChildren.size();
	}

	@Override
	public View getChildView(final int n, final int n2, final boolean b, final View view, final ViewGroup viewGroup) {
		ArrayList<PracticeResultActivity$PracticeChildData> list;
		if (n == 0) {
			if (this.activity.wrongChildren.size() == 0) {
				list = this.activity.rightChildren;
			}
			else {
				list = this.activity.wrongChildren;
			}
		}
		else {
			list = this.activity.rightChildren;
		}
		View inflate = view;
		if (view == null) {
			// A recycled row keeps its existing holder. bind re-reads the child for the new
			// position, so the child passed here only serves the first bind.
			inflate = this.activity.getLayoutInflater().inflate(R.layout.expandlist_childview5, null);
			inflate.setTag(new PracticeResultActivity$ViewHolder(this.activity, this.activity, list.get(n2), inflate));
		}
		((PracticeResultActivity$ViewHolder) inflate.getTag()).bind(n, n2);
		return inflate;
	}

	@Override
	public Object getGroup(final int n) {
		return null;
	}

	@Override
	public int getGroupCount() {
		if (this.activity.rightChildren == null) {}
		int n = 0;
		if (this.activity.rightChildren.size() != 0) {
			n = 0 + 1;
		}
		int n2 = n;
		if (this.activity.wrongChildren.size() != 0) {
			n2 = n + 1;
		}
		return n2;
	}

	@Override
	public long getGroupId(final int n) {
		return n;
	}

	@Override
	public View getGroupView(final int n, final boolean b, final View view, final ViewGroup viewGroup) {
		View inflate;
		// Group 1 exists only when both lists are non-empty, so it always gets the right-answer
		// header. Group 0 gets the wrong-answer header only when wrongChildren has entries.
		if (n == 1) {
			inflate = this.activity.getLayoutInflater().inflate(R.layout.expandlist_headview4, null);
		}
		else {
			inflate = view;
			if (n == 0) {
				if (this.activity.wrongChildren.size() == 0) {
					return this.activity.getLayoutInflater().inflate(R.layout.expandlist_headview4, null);
				}
				return this.activity.getLayoutInflater().inflate(R.layout.expandlist_headview3, null);
			}
		}
		return inflate;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(final int n, final int n2) {
		return true;
	}
}
