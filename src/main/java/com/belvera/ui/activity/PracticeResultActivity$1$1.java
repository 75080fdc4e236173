/*
 * Retry handler for the plain wiki load. On refresh it detaches itself from the error view, shows
 * the loading indicator and calls loadWikis again.
 */
package com.belvera.ui.activity;

import com.belvera.ui.widget.LoadingError;

class PracticeResultActivity$1$1 implements LoadingError.OnRefreshListener {
	final PracticeResultActivity$1 parent;

	PracticeResultActivity$1$1(final PracticeResultActivity$1 this$1) {
		this.parent = this$1;
	}

	@Override
	public void onRefresh() {
		this.parent.activity.loadingError.setOnRefreshListener(null);
		this.parent.activity.showLoading("");
		this.parent.activity.loadWikis();
	}
}
