/*
 * Opens a session for a stored account directly on the local ApiServer and sets the matching
 * current user. Pressing logout on ProfileActivity must then start LoginActivity, clear the
 * session on the server and leave no current user.
 */
package com.belvera.ui.account;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.http.api.UserApis;
import com.belvera.module.User;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.LoginActivity;
import com.belvera.ui.activity.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

/** Signing out from the profile ends the session and returns to LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
	private ApiServer server;
	private Store.User stored;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		stored = server.store.newUser();
		stored.email = "lin@example.com";
		User user = new User();
		user.id = stored.id;
		user.email = stored.email;
		// The session comes straight from the store, with no sign-in request, and its token is
		// given to the app's user.
		user.token = server.store.openSession(stored);
		UserApis.setCurrentUser(user);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void signOutReturnsToLoginActivity() {
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		profile.findViewById(R.id.btn_logout).performClick();
		AccountTestSupport.waitForNext(profile, LoginActivity.class);
		// The server clears the session asynchronously, so the test waits for it before checking
		// the app's user.
		TestSupport.waitUntil(() -> stored.session == null);
		assertNull(UserApis.getCurrentUser());
	}
}
