/*
 * Passes each scroll to its callback after ScrollView has handled it. Only the new horizontal and
 * vertical offsets are sent; the old ones are dropped.
 */
package com.belvera.ui.widget.fadingactionbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its callback the new offsets whenever it scrolls.
 */
public class ObservableScrollView extends ScrollView {
	private OnScrollChangedCallback callback;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no callback set, scrolling works as in a plain ScrollView.
		if (callback != null) {
			callback.onScroll(l, t);
		}
	}
}
