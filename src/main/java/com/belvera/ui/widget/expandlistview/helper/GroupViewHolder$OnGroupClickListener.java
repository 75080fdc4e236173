/*
 * Callbacks for expanding or collapsing the group at a given position.
 */
package com.belvera.ui.widget.expandlistview.helper;

public interface GroupViewHolder$OnGroupClickListener {
		public void onGroupExpand(int groupPosition);

		public void onGroupCollapse(int groupPosition);
	}
