package com.belvera.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Enabled by PushAlarmReceiver.scheduleDailyAlarm; sets the daily alarm again after a reboot.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			new PushAlarmReceiver().scheduleDailyAlarm(context);
		}
	}
}
