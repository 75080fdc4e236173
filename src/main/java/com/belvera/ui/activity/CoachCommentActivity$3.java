/*
 * Negative button of the leave dialog: it only dismisses the dialog, so the user stays on the
 * comment screen.
 */
package com.belvera.ui.activity;

import android.content.DialogInterface;

class CoachCommentActivity$3 implements DialogInterface.OnClickListener {
		final CoachCommentActivity activity;
		
		CoachCommentActivity$3(CoachCommentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
}
