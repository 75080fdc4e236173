package com.belvera.ui.widget.fadingactionbar.view;

/**
 * Told the scroll offsets of an ObservableScrollView each time it scrolls.
 */
public interface OnScrollChangedCallback {
	void onScroll(int l, int t);
}
