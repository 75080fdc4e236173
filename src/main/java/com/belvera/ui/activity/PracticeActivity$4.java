/*
 * Dialog button listener that dismisses the dialog it was clicked in, whichever button the which
 * argument names.
 */
package com.belvera.ui.activity;

import android.content.DialogInterface;

class PracticeActivity$4 implements DialogInterface.OnClickListener {

    PracticeActivity$4(PracticeActivity practiceactivity) {
        activity = practiceactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final PracticeActivity activity;
}
