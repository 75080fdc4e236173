/*
 * Click listener for the guide button. A tap runs hideGuide, which slides the content back and
 * clears this listener.
 */
package com.belvera.ui.activity;

import android.view.View;

class PracticeResultActivity$3 implements View.OnClickListener {
	final PracticeResultActivity activity;

	PracticeResultActivity$3(final PracticeResultActivity practiceResultActivity) {
		this.activity = practiceResultActivity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.hideGuide();
	}
}
