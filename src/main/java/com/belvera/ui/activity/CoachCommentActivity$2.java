/*
 * Sends taps on the action bar's custom title view to the activity's leave-confirmation dialog.
 */
package com.belvera.ui.activity;

import android.view.View;

class CoachCommentActivity$2 implements View.OnClickListener {
	final CoachCommentActivity activity;
	
	CoachCommentActivity$2(CoachCommentActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onClick(View arg0) {
   	 activity.showExitDialog();
    }
}
