/*
 * Package-visible state that the group click handler reads: the position, the listener and the
 * bound group.
 */
package com.belvera.ui.widget.expandlistview.helper;

public class GroupViewHolder {
	int groupPosition;
	GroupViewHolder$OnGroupClickListener listener;
	GroupData data;
}
