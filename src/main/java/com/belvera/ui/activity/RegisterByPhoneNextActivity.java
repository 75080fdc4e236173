/*
 * Sends the captcha, with the phone and password extras, to PhoneRegisterApis.register and then
 * waits for the "initDataFinsh" broadcast rather than a success callback. The receiver is
 * registered in onCreate and removed in onDestroy. On the broadcast it sends "ExitApp", asks
 * SetPhaseApis for the exam-year setting, and routes either to SetGaoKaoYearActivity or to
 * MainActivity.
 */
package com.belvera.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.GaoKaoYearDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.PhoneRegisterApis;
import com.belvera.http.api.SetPhaseApis;
import com.belvera.utils.ToastUtils;

/**
 * Second step of registering by phone: the captcha sent to "phone" registers it with the
 * "password" hash; once the user's data is in ("initDataFinsh"), the exam-year question or home.
 */
public class RegisterByPhoneNextActivity extends BaseActivity {

	private EditText captchaInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_by_phone_next);
		captchaInput = (EditText) findViewById(R.id.captcha_input);
		findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
		// This registration pairs with the unregisterReceiver call in onDestroy, which throws
		// IllegalArgumentException for a receiver that was never registered.
		registerReceiver(initDataReceiver, new IntentFilter("initDataFinsh"));
	}

	/**
	 * An empty captcha stops with a toast before any dialog or request. Only onError is
	 * overridden, so on success the loading dialog stays up until the receiver dismisses it.
	 */
	final void register() {
		String captcha = captchaInput.getText().toString();
		if (TextUtils.isEmpty(captcha)) {
			ToastUtils.showToast(R.string.captcha_empty);
			return;
		}
		showLoadingDialog(null);
		PhoneRegisterApis.register(getIntent().getStringExtra("phone"), getIntent().getStringExtra("password"),
				captcha, getProgressLoading(), new ApiBaseCallback() {
					@Override
					public void onError(VolleyError error) {
						dismissLoadingDialog();
						ToastUtils.showToast(error.getMessage());
					}
				});
	}

	private BroadcastReceiver initDataReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			dismissLoadingDialog();
			// Sent before the year request starts, so it goes out whatever that request returns.
			sendBroadcast(new Intent("ExitApp"));
			SetPhaseApis.fetchGaokaoYearSetting(new ApiBaseCallback() {

				@Override
				public void onSuccess(BaseDto dto) {
					GaoKaoYearDto year = (GaoKaoYearDto) dto;
					// A gaoKaoYear block with my_gk_setting 0 passes its gk_settings years to
					// SetGaoKaoYearActivity. Otherwise the user goes home only on a succeeded
					// response, so a failed response without that block leaves this screen open.
					if (year.gaoKaoYear != null && year.gaoKaoYear.my_gk_setting == 0) {
						Intent yearIntent = new Intent(RegisterByPhoneNextActivity.this, SetGaoKaoYearActivity.class);
						yearIntent.putExtra("years", year.gaoKaoYear.gk_settings);
						startActivity(yearIntent);
						finish();
					} else if (year.isSucceeded()) {
						gotoMain();
					}
				}

				@Override
				public void onError(VolleyError error) {
					// A network error still goes home, skipping the year question.
					gotoMain();
				}
			});
		}
	};

	final void gotoMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(initDataReceiver);
		super.onDestroy();
	}
}
