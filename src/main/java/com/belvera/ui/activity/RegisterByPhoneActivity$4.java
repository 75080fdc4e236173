/*
 * Callback for the register captcha request. When the response reports success, it opens
 * RegisterByPhoneNextActivity with the phone number and the activity's password hash as extras and
 * a custom transition; otherwise it shows a toast. On both outcomes, and on a network error whose
 * message is toasted, the loading dialog is closed.
 */
package com.belvera.ui.activity;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;
import com.belvera.utils.ToastUtils;

class RegisterByPhoneActivity$4 extends HttpApiBase.ApiBaseCallback {
    final RegisterByPhoneActivity activity;
    final String phone;

    @Override
    public void onError(VolleyError volleyerror) {
        // Unlike the record-sync callbacks, this error path does not call super.onError.
        ToastUtils.showToast(volleyerror.getMessage());
        activity.dismissLoadingDialog();
    }

    @Override
    public void onSuccess(BaseDto basedto) {
        if(basedto.isSucceeded()) {
            Intent intent = new Intent(activity, RegisterByPhoneNextActivity.class);
            intent.putExtra("phone", phone);
            // submitRegistration sets passwordHash before sending the request, so only the hash is
            // passed to the next screen.
            intent.putExtra("password", activity.passwordHash);
            activity.startActivity(intent);
            activity.overridePendingTransition(2130968601, 2130968602);
        } else {
            ToastUtils.showToast("\u624B\u673A\u53F7\u4E0D\u6B63\u786E");
        }
        activity.dismissLoadingDialog();
    }

    RegisterByPhoneActivity$4(RegisterByPhoneActivity registerbyphoneactivity, String s) {
        activity = registerbyphoneactivity;
        phone = s;
    }
}
