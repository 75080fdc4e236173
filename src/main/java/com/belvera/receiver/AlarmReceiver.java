/*
 * Posts a review reminder when its broadcast arrives. It does so only if a current user exists
 * with isReminder set to 1. It then adds up the review notes over ten fixed categories from the
 * database. When that total is above zero, it shows a notification whose tap opens the login or
 * main screen, depending on sign-in state.
 */
package com.belvera.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.ui.activity.LoginActivity;
import com.belvera.ui.activity.MainActivity;
import com.belvera.utils.NotifyMessageUtil;

import java.util.ArrayList;

public class AlarmReceiver extends BroadcastReceiver {

	public NotificationManager notificationManager;
	Notification notification = null;

	int reviewCount = 0;

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (UserApis.getCurrentUser() == null
				|| UserApis.getCurrentUser().isReminder != 1) {
			return;
		}
		try {
			// If loading any category throws, the loop stops there; counts already added are kept,
			// and if nothing was added the zero check below returns early.
			String[] categories = new String[] { "语文", "数学", "英语", "化学",
					"物理", "生物", "历史", "地理", "政治", "其他" };
			for (String category : categories) {
				ArrayList<Note> notes = (ArrayList<Note>) DbUtils.getDbHelper()
						.getReviewNotes(category);
				if (notes != null && notes.size() > 0) {
					reviewCount += notes.size();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		if (reviewCount == 0) {
			return;
		}
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent tapIntent = new Intent();
		// The two conditions are exact opposites, so exactly one setClass runs: LoginActivity
		// unless the user is both logged in and initialized.
		if (!UserApis.isLoggedIn() || !UserApis.isUserInitialized()) {
			tapIntent.setClass(context, LoginActivity.class);
		}
		if (UserApis.isLoggedIn() && UserApis.isUserInitialized()) {
			tapIntent.setClass(context, MainActivity.class);
		}

		PendingIntent broadcastIntent = PendingIntent.getActivity(context, 0,
				tapIntent, 0);

		// -1 has every bit set, so all default flags apply; auto-cancel removes the notification
		// once it is tapped.
		notification = new Notification.Builder(context)
				.setAutoCancel(true)
				.setContentTitle("今日有" + reviewCount + "条知识需要复习!")
				.setContentText(NotifyMessageUtil.randomReminder())
				.setContentIntent(broadcastIntent).setSmallIcon(R.drawable.icon)
				.setWhen(System.currentTimeMillis()).setDefaults(-1).build();
		// The fixed id 1 makes a newer reminder replace one still showing; PushSchedulingService
		// also posts with id 1.
		notificationManager.notify(1, notification);

	}

}
