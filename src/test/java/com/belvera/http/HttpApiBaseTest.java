/*
 * Drives HttpApiBase through real calls of UserApis and NoteAssembleApis against the test server,
 * with a callback that records each event as a string. Each test waits on the main looper until
 * finish is heard, then checks the order: success between start and finish; a failure code
 * reported to onSuccess and then to onError; a bad token logging out and opening login; an
 * unreachable host giving only an error.
 */
package com.belvera.http;

import android.app.Application;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.belvera.TestSupport;
import com.belvera.dto.BaseDto;
import com.belvera.http.api.NoteAssembleApis;
import com.belvera.http.api.UserApis;
import com.belvera.module.NoteAssemble;
import com.belvera.module.User;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How HttpApiBase tells its callers about a reply, through the app's own Api classes. */
@RunWith(RobolectricTestRunner.class)
public class HttpApiBaseTest {
	private ApiServer server;
	private Store.User stored;
	/**
	 * A new list for each test, since JUnit creates a fresh test object per test method.
	 */
	private final List<String> heard = new ArrayList<String>();

	/** Writes down each call, in order: "start", "success <code>", "error <message>", "finish". */
	private final HttpApiBase.ApiBaseCallback callback = new HttpApiBase.ApiBaseCallback() {
		@Override
		public void onStart() {
			heard.add("start");
		}

		@Override
		public void onSuccess(BaseDto dto) {
			heard.add("success " + dto.code);
		}

		@Override
		public void onError(VolleyError error) {
			heard.add("error " + error.getMessage());
		}

		@Override
		public void onFinish() {
			heard.add("finish");
		}
	};

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// Requests carry a session the test server issued, unless a test swaps the token.
		stored = TestSupport.signIn(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void successIsHeardBetweenStartAndFinish() {
		UserApis.setReminder(true, callback);
		TestSupport.waitUntil(() -> heard.contains("finish"));
		assertEquals(Arrays.asList("start", "success 10000", "finish"), heard);
		// The server's stored record shows the request arrived with true sent as 1.
		assertEquals(1, stored.fields.get("reminder_value"));
		assertEquals(1, UserApis.getCurrentUser().isReminder);
	}

	@Test
	public void failedReplyReachesOnSuccessThenOnErrorWithTheServersText() {
		NoteAssemble set = new NoteAssemble();
		set.id = "123";
		set.title = "古诗";
		// No set with id 123 exists on the server, so it answers with a failure code and its own
		// message.
		NoteAssembleApis.modifySet(set, callback);
		TestSupport.waitUntil(() -> heard.contains("finish"));
		assertEquals(Arrays.asList("start", "success 10002", "error 笔记集不存在", "finish"), heard);
	}

	@Test
	public void invalidSessionLogsOutAndOpensLogin() {
		User user = UserApis.getCurrentUser();
		// A token the server never issued.
		user.token = "expired";
		UserApis.setCurrentUser(user);
		UserApis.setReminder(true, callback);
		TestSupport.waitUntil(() -> heard.contains("finish"));
		assertEquals("success 10003", heard.get(1));
		assertFalse(UserApis.isLoggedIn());
		// Login is started from the application context, so the application's shadow holds the
		// intent.
		Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.belvera.ui.activity.LoginActivity", started.getComponent().getClassName());
	}

	@Test
	public void noServerIsAnErrorThenFinish() {
		// Nothing listens on port 1 of the loopback, so the connection is refused and no success
		// is heard.
		ApiConfig.API_BASE_URL = "http://127.0.0.1:1/";
		UserApis.setReminder(true, callback);
		TestSupport.waitUntil(() -> heard.contains("finish"));
		// Exactly three events: nothing sits between start and the error.
		assertEquals(3, heard.size());
		assertTrue(heard.get(1).startsWith("error "));
		assertEquals("finish", heard.get(2));
	}
}
