// Stand-in for AnimatedExpandableListView (com.animatedexpandablelistview), which cannot be had
// here: an ExpandableListView whose groups open and close without the animation; only the members
// the app calls.
package com.animatedexpandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * The adapter always forwards child views and counts to getRealChildView and getRealChildrenCount,
 * whereas the library gives one animating row while a group moves.
 */
public class AnimatedExpandableListView extends ExpandableListView {
	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean expandGroupWithAnimation(int groupPos) {
		return expandGroup(groupPos);
	}

	public boolean collapseGroupWithAnimation(int groupPos) {
		return collapseGroup(groupPos);
	}

	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}
	}
}
