/*
 * Checks the reminder path without real timing: the alarm receiver is called directly, the service
 * it starts is built and handled by hand, and the posted notification is read back with its tap
 * intent. The first test seeds a user with reminders on, the user_init preference and a note due
 * today before firing. The second sends the boot broadcast and looks for any scheduled alarm. Each
 * test starts the test server and a fresh database.
 */
package com.belvera.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belvera.MyApplication;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.User;
import com.belvera.receiver.PushAlarmReceiver;
import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.MainActivity;
import com.belvera.utils.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the daily alarm reminds a signed-in user with a note due, and the tap opens the home; a
 * reboot sets the alarm again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theAlarmPostsTheReminderThatOpensTheHome() {
		User user = new User();
		user.id = server.store.newUser().id;
		// 1 switches reminders on for this user.
		user.isReminder = 1;
		UserApis.setCurrentUser(user);
		MyApplication.getInstance().getSharedPreferences("user_init", Context.MODE_PRIVATE)
				.edit().putString("initsUserId", user.id + "#").commit();
		NoteAssemble set = new NoteAssemble();
		set.title = "函数";
		set.setCourseId(16);
		DbUtils.getDbHelper().saveAssemble(set);
		Note note = new Note();
		note.id = "7001";
		note.title = "函数的定义";
		note.content = "x 到 y 的对应";
		note.allowReview = 1;
		// Looked up again by title and course to get the id the database assigned to the set.
		note.assemble_id = DbUtils.getDbHelper().findAssembleByTitle("函数", 16).id;
		// Due today, so one note is counted and the text reads 1.
		note.start_review_date_inplan = DateUtil.today();
		DbUtils.getDbHelper().insertNote(note);

		Context app = MyApplication.getAppContext();
		// Calling onReceive directly skips the alarm; Robolectric records the service it starts
		// instead of running it.
		new PushAlarmReceiver().onReceive(app, new Intent());
		Intent started = shadowOf(MyApplication.getInstance()).getNextStartedService();
		assertEquals(PushSchedulingService.class.getName(), started.getComponent().getClassName());
		// onHandleIntent runs on this thread here, so the notification is posted before the next
		// line reads it.
		Robolectric.buildService(PushSchedulingService.class, started).create().get().onHandleIntent(started);

		Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		assertEquals("今天为你推荐了1条知识！", shadowOf(reminder).getContentText().toString());
		// The intent wrapped in the notification's PendingIntent, i.e. what a tap would launch.
		Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void afterARebootTheAlarmIsSetAgain() {
		Context app = MyApplication.getAppContext();
		// sendBroadcast only queues delivery; idling the main looper runs the boot receiver.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Any scheduled alarm passes; its time and intent are not checked.
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
	}
}
