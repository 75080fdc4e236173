package com.belvera.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.belvera.service.PushSchedulingService;
import com.belvera.utils.TimeUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Wakes daily at 22:00 GMT+8 and passes the work to PushSchedulingService while holding a wake
 * lock.
 */
public class PushAlarmReceiver extends WakefulBroadcastReceiver {
	/*
	 * This variable stores an instance of an AlarmManager. AlarmManager is used
	 * for scheduling alarms to occur at specified times.
	 */
	private AlarmManager alarmManager;

	// This variable stores a PendingIntent that fires this receiver
	private PendingIntent pendingIntent;

	/**
	 * This method is called when an alarm event occurs. Receiving such an event
	 * starts the specified service by calling startWakefulService.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// PushSchedulingService handles the intent.

		// Use WakefulBroadcastReceiver.startWakefulService() to start the
		// service.
		Intent service = new Intent(context, PushSchedulingService.class);
		// The wake lock stays held until the service calls completeWakefulIntent.
		startWakefulService(context, service);
	}

	/**
	 * This method schedules a daily alarm at 22:00 (GMT+8) using
	 * AlarmManager.setRepeating(), stores the scheduling day and enables
	 * BootReceiver.
	 */
	public void scheduleDailyAlarm(Context context) {
		// Get an instance of AlarmManager
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// Create an intent to invoke the alarm receiver class
		Intent receiverIntent = new Intent(context, PushAlarmReceiver.class);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so rescheduling
		// replaces the earlier alarm instead of adding one.
		pendingIntent = PendingIntent.getBroadcast(context, 0, receiverIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// 设置闹钟每天执行一次
		// 时间为晚上10点钟
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The zone is set before the fields so that 22:00 means 22:00 GMT+8 whatever the device
		// zone.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 22);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		// If 22:00 has already passed today this time lies in the past, and the alarm fires once
		// right away before repeating daily.
		long firstTime = calendar.getTimeInMillis();

		// 设置周期循环
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime,
				AlarmManager.INTERVAL_DAY, pendingIntent);

		SharedPreferences preferences = context.getSharedPreferences(
				"toast_push", Context.MODE_PRIVATE);
		// Stores the day of year on which scheduling happened.
		preferences.edit()
				.putInt("push_time_key", TimeUtils.getDayOfYear())
				.commit();

		ComponentName receiver = new ComponentName(context, BootReceiver.class);
		PackageManager pm = context.getPackageManager();

		// Enables BootReceiver so the alarm can be set again after a reboot.
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}
}
