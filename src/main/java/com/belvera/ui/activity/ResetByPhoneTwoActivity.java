/*
 * Sends the captcha, with the phone and password extras, to PhoneApis.resetPassword behind a
 * progress dialog. On a succeeded response it toasts and moves to EmailLoginActivity. A response
 * that is not succeeded only closes the dialog and leaves this screen open for another try. A
 * network error shows its message.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.PhoneApis;
import com.belvera.utils.ToastUtils;

/**
 * Second step of resetting the password by phone: the captcha sent to "phone" sets the new
 * "password" hash; then the email sign-in screen, which also takes the phone number.
 */
public class ResetByPhoneTwoActivity extends BaseActivity {

	private EditText captchaInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_by_phone_two);
		captchaInput = (EditText) findViewById(R.id.captcha_input);
		findViewById(R.id.reset_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetPassword();
			}
		});
	}

	final void resetPassword() {
		String captcha = captchaInput.getText().toString();
		// An empty captcha returns with a toast before the dialog opens or any request is sent.
		if (TextUtils.isEmpty(captcha)) {
			ToastUtils.showToast(R.string.captcha_empty);
			return;
		}
		showProgressDialog(null);
		PhoneApis.resetPassword(getIntent().getStringExtra("phone"), getIntent().getStringExtra("password"), captcha,
				new ApiBaseCallback() {

					@Override
					public void onSuccess(BaseDto dto) {
						dismissProgressDialog();
						if (dto.isSucceeded()) {
							ToastUtils.showToast(R.string.reset_password_success);
							Intent intent = new Intent(ResetByPhoneTwoActivity.this, EmailLoginActivity.class);
							// If EmailLoginActivity is already in the task, CLEAR_TOP finishes the
							// activities above it and brings it forward; the finish() call below
							// covers the case where it is not.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}

					@Override
					public void onError(VolleyError error) {
						dismissProgressDialog();
						ToastUtils.showToast(error.getMessage());
					}
				});
	}
}
