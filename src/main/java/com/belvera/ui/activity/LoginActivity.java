/*
 * Entry screen with two buttons that open the email registration or the email login activity. On
 * each creation it stores the "is_new_usesr" preference as true. While it exists it listens for
 * the "ExitApp" broadcast, whose receiver finishes this activity, so another screen can close it
 * by sending that action.
 */
package com.belvera.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belvera.R;
import com.belvera.utils.SharedPreferencesUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(2130903088);
		this.findViewById(R.id.btn_register).setOnClickListener(this);
		this.findViewById(R.id.btn_login).setOnClickListener(this);
		// Written on every creation, so the flag is reset to true each time this screen is built.
		SharedPreferencesUtil.putPreference(this, "is_new_usesr",true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitApp");
		registerReceiver(exitReceiver, filter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_register:
			this.startRegisterActivity();
			break;
		case R.id.btn_login:
			this.startEmailLoginActivity();
			break;
		}
	}

	public void startRegisterActivity() {
		Intent intent = new Intent(this, EmailRegisterActivity.class);
		this.startActivity(intent);
	}

	public void startEmailLoginActivity() {
		Intent intent = new Intent(this, EmailLoginActivity.class);
		this.startActivity(intent);
	}

	/**
	 * Created once by the field initializer, so registerReceiver and unregisterReceiver get the
	 * same object; unregisterReceiver throws for a receiver that was never registered.
	 */
	protected BroadcastReceiver exitReceiver = new LoginActivity$1(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitReceiver);
	}
}
