/*
 * Text watcher attached to both the phone and password fields. After each edit it enables the next
 * button only when the phone has exactly 11 characters and the password at least 6, and it swaps
 * the button background to match.
 */
package com.belvera.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterByPhoneActivity$2 implements TextWatcher {
    final RegisterByPhoneActivity activity;

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int i = activity.phoneInput.getText().length();
        int j = activity.passwordInput.getText().length();
        // Example: an 11-character phone with a 5-character password keeps the button disabled,
        // and a sixth character enables it. The 16-character upper limit is checked only on
        // submit.
        if(i == 11 && j > 5) {
            activity.nextButton.setEnabled(true);
            activity.nextButton.setBackgroundResource(2130838354);
        } else {
            activity.nextButton.setEnabled(false);
            activity.nextButton.setBackgroundResource(2130838352);
        }
    }

    RegisterByPhoneActivity$2(RegisterByPhoneActivity registerbyphoneactivity) {
        activity = registerbyphoneactivity;
    }
}
