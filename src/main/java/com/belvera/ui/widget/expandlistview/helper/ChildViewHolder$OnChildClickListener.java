/*
 * Callbacks that ChildViewHolder makes with a row's group and child positions when the row is
 * checked, unchecked, or its answer is asked for.
 */
package com.belvera.ui.widget.expandlistview.helper;

public interface ChildViewHolder$OnChildClickListener {
	public void onChildChecked(int groupPosition, int childPosition);

	public void onChildUnchecked(int groupPosition, int childPosition);

	public void onChildAnswer(int groupPosition, int childPosition, int type);
}
