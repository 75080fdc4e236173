/*
 * Positive button of the leave dialog: it dismisses the dialog, then finishes the activity,
 * dropping the unsent rating and comment.
 */
package com.belvera.ui.activity;

import android.content.DialogInterface;

class CoachCommentActivity$4 implements DialogInterface.OnClickListener {
    final CoachCommentActivity activity;
    
    CoachCommentActivity$4(CoachCommentActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
