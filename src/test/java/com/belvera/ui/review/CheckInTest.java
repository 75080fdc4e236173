/*
 * Checks that checking in posts to the ApiServer, updates the saved user and the day's preference
 * flag, and shows the share toast. ReviewFixture resets the database helper and signs in a fresh
 * Store user before each test.
 */
package com.belvera.ui.review;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.http.api.UserApis;
import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.CheckInActivity;
import com.belvera.utils.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Checking in posts user/check_in, keeps the day's flag for the home, and shares. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {
	private ApiServer server;
	private ReviewFixture world;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		world = new ReviewFixture(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void checkInIsPostedFlaggedForTheHomeAndShared() {
		Intent intent = new Intent(MyApplication.getAppContext(), CheckInActivity.class);
		intent.putExtra("today_count", 3);
		intent.putExtra("all_count", 12);
		// today_count 3 is what the server later receives as "completed"; all_count is passed but
		// not asserted.
		CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.check_in_words)).setText("坚持就是胜利");
		activity.findViewById(R.id.check_in_button).performClick();

		// The activity finishing is the signal that posting and sharing are done.
		TestSupport.waitUntil(activity::isFinishing);
		List<Map<String, Object>> checkIns = world.user.list("check_ins");
		assertEquals(1, checkIns.size());
		assertEquals("3", checkIns.get(0).get("completed"));
		assertEquals("1", checkIns.get(0).get("days"));
		// The day is counted for the user as saved, which the home reads.
		UserApis.setCurrentUser(null);
		assertEquals(1, UserApis.getCurrentUser().check_in_days);
		assertEquals("坚持就是胜利", checkIns.get(0).get("words"));
		// The flag key joins the user's id and today's formatted date, so a check-in on another
		// day or by another user reads false.
		assertTrue(MyApplication.getAppContext().getSharedPreferences("reivew_days", Context.MODE_PRIVATE)
				.getBoolean("check_in_or_not_" + world.user.id + "_" + DateUtil.formatDate(new Date()), false));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
