/*
 * Starts the launcher under Robolectric with no setup and follows what it hands on. It must start
 * the login screen, finish itself and schedule an alarm. The login screen, built from that same
 * intent, must then show both buttons with their labels.
 */
package com.belvera.ui.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@Test
	public void newUserReachesLoginWithBothButtons() {
		LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// getNextStartedActivity returns the intent the launcher started, and the test reuses it
		// to build the login screen.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		AlarmManager alarms = (AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE);
		assertNotNull("the daily reminder is scheduled", shadowOf(alarms).getNextScheduledAlarm());

		// Building LoginActivity from the captured intent passes on whatever extras the launcher
		// set.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get();
		TextView register = (TextView) login.findViewById(R.id.btn_register);
		TextView signIn = (TextView) login.findViewById(R.id.btn_login);
		assertEquals(View.VISIBLE, register.getVisibility());
		assertEquals(View.VISIBLE, signIn.getVisibility());
		// The labels are compared as literal text, so changing the string resources breaks these
		// checks.
		assertEquals("注册", register.getText().toString());
		assertEquals("登录", signIn.getText().toString());
	}
}
