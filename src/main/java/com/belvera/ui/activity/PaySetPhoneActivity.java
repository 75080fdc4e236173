/*
 * Binds a phone number to the signed-in user before a purchase. The send button asks the server to
 * send a captcha for the "bind_phone" purpose, and the submit button sends the phone number and
 * captcha to be bound. Only after a successful bind is the cached user updated. The order screen
 * then opens with every extra this screen received, so the purchase data passes through unchanged.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.PhoneApis;
import com.belvera.http.api.UserApis;
import com.belvera.module.User;
import com.belvera.utils.ToastUtils;

/**
 * Verifies the user's phone before a purchase: a captcha is sent to the phone and the phone is
 * bound with it (user/bind_phone); then the order screen opens with the purchase extras this
 * screen was given.
 */
public class PaySetPhoneActivity extends BaseActivity {
	EditText phoneInput;
	EditText captchaInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_phone);
		phoneInput = (EditText) findViewById(R.id.phone_input);
		captchaInput = (EditText) findViewById(R.id.captcha_input);
		((Button) findViewById(R.id.send_captcha_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is trimmed the same way as on submit, and an empty field stops before
				// any request is made.
				String phone = phoneInput.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.showToast("请输入手机号");
					return;
				}
				PhoneApis.sendCaptcha(phone, "bind_phone", new HttpApiBase.ApiBaseCallback() {
					@Override
					public void onSuccess(BaseDto dto) {
						// A reply that is not succeeded shows nothing; only a transport error
						// reaches the toast below.
						if (dto.isSucceeded()) {
							ToastUtils.showToast("验证码已发送");
						}
					}

					@Override
					public void onError(VolleyError error) {
						ToastUtils.showToast(error.getMessage());
					}
				});
			}
		});
		((Button) findViewById(R.id.submit_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindPhone(phoneInput.getText().toString().trim(), captchaInput.getText().toString().trim());
			}
		});
	}

	void bindPhone(final String phone, String captcha) {
		// Both fields are required, and the check comes before the loading dialog so this early
		// return leaves no dialog open.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(captcha)) {
			ToastUtils.showToast("请输入手机号和验证码");
			return;
		}
		showLoadingDialog(null);
		PhoneApis.bindPhone(phone, captcha, new HttpApiBase.ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				dismissLoadingDialog();
				// A refused bind only closes the dialog, so the user stays on this screen and can
				// try again.
				if (!dto.isSucceeded()) {
					return;
				}
				// The cached user gets the new phone and phone_verified 1, so later reads of the
				// cached user see the bound state. With no cached user this step is skipped, but
				// the order screen still opens.
				User user = UserApis.getCurrentUser();
				if (user != null) {
					user.phone = phone;
					user.phone_verified = 1;
					UserApis.setCurrentUser(user);
				}
				Intent intent = new Intent(PaySetPhoneActivity.this, PayOrderActivity.class);
				// Copying all extras forwards whatever purchase data started this screen to
				// PayOrderActivity.
				intent.putExtras(getIntent());
				startActivity(intent);
				finish();
			}

			@Override
			public void onError(VolleyError error) {
				dismissLoadingDialog();
				ToastUtils.showToast(error.getMessage());
			}
		});
	}
}
