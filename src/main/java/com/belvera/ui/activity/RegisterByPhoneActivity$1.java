/*
 * Click handler for the next button: it shows a toast and runs submitRegistration, which validates
 * the inputs and requests a register captcha.
 */
package com.belvera.ui.activity;

import android.view.View;

import com.belvera.utils.ToastUtils;

class RegisterByPhoneActivity$1 implements android.view.View.OnClickListener {
    final RegisterByPhoneActivity activity;

    @Override
    public void onClick(View view) {
        ToastUtils.showToast("\u8BF7\u6C42\u9A8C\u8BC1\u7801");
        activity.submitRegistration();
    }

    RegisterByPhoneActivity$1(RegisterByPhoneActivity registerbyphoneactivity) {
        activity = registerbyphoneactivity;
    }
}
