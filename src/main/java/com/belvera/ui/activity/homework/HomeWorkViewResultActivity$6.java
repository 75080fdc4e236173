/*
 * Click handler for the action bar counter view; a tap closes the result screen by finishing the
 * activity.
 */
package com.belvera.ui.activity.homework;

import android.view.View;

class HomeWorkViewResultActivity$6 implements View.OnClickListener {
	final HomeWorkViewResultActivity activity;

	HomeWorkViewResultActivity$6(HomeWorkViewResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
