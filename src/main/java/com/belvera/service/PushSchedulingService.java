/*
 * Runs on the IntentService worker thread after PushAlarmReceiver starts it with a wakeful start.
 * It checks that the current user wants reminders and totals the review notes across ten fixed
 * categories from the database. It then posts a notification with that total, whose tap leads to
 * the login or main screen. Each of its three return paths calls completeWakefulIntent, so the
 * wake lock taken by the receiver is released.
 */
package com.belvera.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.receiver.PushAlarmReceiver;
import com.belvera.ui.activity.LoginActivity;
import com.belvera.ui.activity.MainActivity;

import java.util.ArrayList;

public class PushSchedulingService extends IntentService {

	private NotificationManager notificationManager;

	private NotificationCompat.Builder notificationBuilder;

	private int reviewCount;

	public PushSchedulingService() {

		super("belveraSchedulingService");

	}

	/*
	 * Counts the notes due for review in every category and, if there are
	 * any, posts a reminder notification to the user.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (UserApis.getCurrentUser() == null
				|| UserApis.getCurrentUser().isReminder != 1) {
			PushAlarmReceiver.completeWakefulIntent(intent);
			return;
		}
		try {
			String[] categories = new String[] { "语文", "数学", "英语", "化学",
					"物理", "生物", "历史", "地理", "政治", "其他" };
			// The field outlives a single intent, so it is zeroed before counting; without this,
			// totals from an earlier run would be added on top.
			reviewCount = 0;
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
			PushAlarmReceiver.completeWakefulIntent(intent);
			return;
		}
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent tapIntent = new Intent();
		// These two checks are complementary, so exactly one target class is set.
		if (!UserApis.isLoggedIn() || !UserApis.isUserInitialized()) {
			tapIntent.setClass(this, LoginActivity.class);
		}
		if (UserApis.isLoggedIn() && UserApis.isUserInitialized()) {
			tapIntent.setClass(this, MainActivity.class);
		}

		// FLAG_UPDATE_CURRENT keeps any matching PendingIntent but replaces its extras with this
		// intent's.
		PendingIntent broadcastIntent = PendingIntent.getActivity(this, 0,
				tapIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notificationBuilder = new NotificationCompat.Builder(this)
				.setAutoCancel(true)
				.setContentTitle(Html.fromHtml("现在复习，马上提分"))
				.setContentText("今天为你推荐了" + reviewCount + "条知识！")
				.setContentIntent(broadcastIntent)
				.setSmallIcon(R.drawable.icon)
				.setWhen(System.currentTimeMillis()).setDefaults(-1);

		// Same id 1 as AlarmReceiver, so this replaces any reminder still on screen.
		notificationManager.notify(1, notificationBuilder.build());
		PushAlarmReceiver.completeWakefulIntent(intent);
	}
}
