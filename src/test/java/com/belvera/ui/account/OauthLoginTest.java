/*
 * Signs in twice from EmailLoginActivity, first with the QQ logo and then with the WeChat logo,
 * against a local ApiServer with no user signed in. After each sign-in reaches
 * SetGaoKaoYearActivity, the stored account of the current user is checked for the open id of that
 * channel. The two access tokens must differ.
 */
package com.belvera.ui.account;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.http.api.UserApis;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.EmailLoginActivity;
import com.belvera.ui.activity.SetGaoKaoYearActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/** Sign in with QQ or WeChat through the sign-in stand-ins; each sends its own token. */
@RunWith(RobolectricTestRunner.class)
public class OauthLoginTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		UserApis.setCurrentUser(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void qqThenWeixinSignInEachSendTheirOwnToken() {
		EmailLoginActivity login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
		login.findViewById(R.id.qq_logo).performClick();
		AccountTestSupport.waitForNext(login, SetGaoKaoYearActivity.class);
		// The stored account is found through the id of the user the app now holds as current.
		Store.User qq = server.store.users.get(UserApis.getCurrentUser().id);
		assertNotNull(qq.fields.get("qq_open_id"));

		// A new login screen is built for the second sign-in; the first has already moved on to
		// the exam-year screen.
		login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
		login.findViewById(R.id.weixin_logo).performClick();
		AccountTestSupport.waitForNext(login, SetGaoKaoYearActivity.class);
		Store.User weixin = server.store.users.get(UserApis.getCurrentUser().id);
		assertNotNull(weixin.fields.get("weixin_open_id"));
		// The WeChat access token the server received is 32 characters long.
		assertEquals(32, String.valueOf(weixin.fields.get("weixin_access_token")).length());
		assertNotEquals(qq.fields.get("qq_access_token"), weixin.fields.get("weixin_access_token"));
	}
}
