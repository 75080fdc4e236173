package com.belvera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvera.http.api.UserApis;
import com.belvera.receiver.PushAlarmReceiver;

/**
 * The app's entry: schedules the daily reminder, then opens the screen the app's rule gives (as
 * PushSchedulingService does: not signed in or not initialised → LoginActivity, else
 * MainActivity) and closes itself.
 */
public class LaunchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new PushAlarmReceiver().scheduleDailyAlarm(this);
		if (!UserApis.isLoggedIn() || !UserApis.isUserInitialized()) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
