/*
 * Signs in through EmailLoginActivity against a local ApiServer that holds one account with a
 * known email and password. One test checks that a wrong password shows the server's toast and
 * leaves no current user. Another checks that pausing and resuming the screen still leaves one
 * broadcast receiver. The last seeds a set and a memo on the server and checks that signing in
 * leads to SetGaoKaoYearActivity and stores the memo locally.
 */
package com.belvera.ui.account;

import android.content.Intent;
import android.widget.EditText;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.http.api.UserApis;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.EmailLoginActivity;
import com.belvera.ui.activity.SetGaoKaoYearActivity;
import com.belvera.utils.SHA1Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign in by email; the first sign-in downloads the notes, then asks the exam year. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
	private ApiServer server;
	private Store.User user;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// No user is signed in when each test starts.
		UserApis.setCurrentUser(null);
		user = server.store.newUser();
		user.email = "lin@example.com";
		// The account keeps the password hashed with SHA1Util.sha1, while the screen is given the
		// plain text.
		user.password = SHA1Util.sha1("secret1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		EmailLoginActivity login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.email)).setText("lin@example.com");
		((EditText) login.findViewById(R.id.password)).setText("wrong12");
		login.findViewById(R.id.login_btn).performClick();
		// The toast appears only after the server answers, so the test waits for its text.
		TestSupport.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(UserApis.getCurrentUser());
	}

	@Test
	public void comingBackToTheScreenListensForTheSignInOnce() {
		// setup, pause and resume run in that order; the receiver count below stays at 1 only if
		// resuming does not register a second receiver for initDataFinsh.
		Robolectric.buildActivity(EmailLoginActivity.class).setup().pause().resume();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("initDataFinsh")).size());
	}

	@Test
	public void theFirstSignInDownloadsTheNotesThenAsksTheExamYear() {
		// A server-side set and memo are linked by native_set_id s1, so the sign-in download has a
		// set for the memo to belong to.
		Map<String, Object> set = new LinkedHashMap<String, Object>();
		set.put("set_name", "力学");
		set.put("course_id", 18L);
		set.put("native_set_id", "s1");
		set.put("create_time", 1700000000L);
		set.put("last_edit_time", 1700000000L);
		user.list("memo_sets").add(set);
		Map<String, Object> memo = new LinkedHashMap<String, Object>();
		memo.put("memo_id", "5001");
		memo.put("user_id", user.id);
		memo.put("title", "牛顿第二定律");
		memo.put("content", "F=ma");
		memo.put("native_set_id", "s1");
		memo.put("native_memo_id", "m1");
		memo.put("allow_review", 1L);
		memo.put("create_time", 1700000000L);
		memo.put("last_edit_time", 1700000000L);
		user.list("memos").add(memo);

		EmailLoginActivity login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.email)).setText("lin@example.com");
		((EditText) login.findViewById(R.id.password)).setText("secret1");
		login.findViewById(R.id.login_btn).performClick();
		Intent toYear = AccountTestSupport.waitForNext(login, SetGaoKaoYearActivity.class);
		// The exam-year screen is given three years to choose from.
		assertEquals(3, toYear.getIntArrayExtra("years").length);
		assertEquals(user.id, UserApis.getCurrentUser().id);
		// The memo's server id 5001 is the key under which the downloaded note is found locally.
		assertEquals("牛顿第二定律", DbUtils.getDbHelper().getNoteById("5001").title);
	}
}
