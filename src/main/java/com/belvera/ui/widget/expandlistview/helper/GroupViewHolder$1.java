/*
 * Group row click handler: it reports a collapse for an expanded group and an expand otherwise,
 * passing the holder's position.
 */
package com.belvera.ui.widget.expandlistview.helper;

import android.view.View;

class GroupViewHolder$1 implements View.OnClickListener {
	/**
	 * Must be set before any click, because onClick dereferences it without a check.
	 */
	GroupViewHolder holder;

	@Override
	public void onClick(View v) {
		if (holder.data.isExpanded()) {
			holder.listener.onGroupCollapse(holder.groupPosition);
		} else {
			holder.listener.onGroupExpand(holder.groupPosition);
		}
	}
}
