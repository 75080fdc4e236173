/*
 * Click handler for the custom action-bar title: tapping it finishes the registration screen.
 */
package com.belvera.ui.activity;

import android.view.View;

class RegisterByPhoneActivity$3 implements android.view.View.OnClickListener {
    final RegisterByPhoneActivity activity;

    @Override
    public void onClick(View view) {
        activity.finish();
    }

    RegisterByPhoneActivity$3(RegisterByPhoneActivity registerbyphoneactivity) {
        activity = registerbyphoneactivity;
    }
}
