/*
 * Retry handler for the load-and-save path. On refresh it detaches itself from the error view,
 * shows the loading indicator and calls loadWikisAndSave again.
 */
package com.belvera.ui.activity;

import com.belvera.ui.widget.LoadingError;

class PracticeResultActivity$2$1 implements LoadingError.OnRefreshListener {
	final PracticeResultActivity$2 parent;

	PracticeResultActivity$2$1(final PracticeResultActivity$2 this$1) {
		this.parent = this$1;
	}

	@Override
	public void onRefresh() {
		this.parent.activity.loadingError.setOnRefreshListener(null);
		this.parent.activity.showLoading("");
		this.parent.activity.loadWikisAndSave();
	}
}
