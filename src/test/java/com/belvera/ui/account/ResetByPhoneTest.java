/*
 * Resets a password through ResetPasswordChannelActivity and the two ResetByPhone screens against
 * a local ApiServer holding an account with a phone number and a known old password. A wrong
 * captcha must show the error toast and leave the password unchanged. The captcha the server
 * recorded for the phone must set the new password and lead to EmailLoginActivity.
 */
package com.belvera.ui.account;

import android.content.Intent;
import android.widget.EditText;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.http.api.UserApis;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.EmailLoginActivity;
import com.belvera.ui.activity.ResetByPhoneOneActivity;
import com.belvera.ui.activity.ResetByPhoneTwoActivity;
import com.belvera.ui.activity.ResetPasswordChannelActivity;
import com.belvera.utils.SHA1Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Reset the password by phone with the captcha the stand-in sent. */
@RunWith(RobolectricTestRunner.class)
public class ResetByPhoneTest {
	private ApiServer server;
	private Store.User user;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// No user is signed in when the test starts.
		UserApis.setCurrentUser(null);
		user = server.store.newUser();
		user.phone = "13800001111";
		// Passwords are stored hashed with SHA1Util.sha1, so the checks below compare against
		// hashes of the plain text.
		user.password = SHA1Util.sha1("oldpass1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void resetByPhoneWithTheCaptchaSetsTheNewPassword() {
		ResetPasswordChannelActivity channel = Robolectric.buildActivity(ResetPasswordChannelActivity.class).setup().get();
		channel.findViewById(R.id.layout_find_by_phone).performClick();
		Intent toOne = AccountTestSupport.waitForNext(channel, ResetByPhoneOneActivity.class);
		ResetByPhoneOneActivity one = Robolectric.buildActivity(ResetByPhoneOneActivity.class, toOne).setup().get();
		((EditText) one.findViewById(R.id.phone)).setText("13800001111");
		((EditText) one.findViewById(R.id.password)).setText("newpass1");
		// The new password is typed on the first screen, before the captcha is asked for.
		one.findViewById(R.id.next_step_button).performClick();

		Intent toTwo = AccountTestSupport.waitForNext(one, ResetByPhoneTwoActivity.class);
		ResetByPhoneTwoActivity two = Robolectric.buildActivity(ResetByPhoneTwoActivity.class, toTwo).setup().get();
		// The captcha the server recorded for this phone when the first screen asked for it.
		String sent = server.store.captchas.get("13800001111");
		((EditText) two.findViewById(R.id.captcha_input)).setText(sent.equals("000000") ? "111111" : "000000");
		two.findViewById(R.id.reset_button).performClick();
		TestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The rejected attempt must leave the old password in place.
		assertEquals(SHA1Util.sha1("oldpass1"), user.password);

		((EditText) two.findViewById(R.id.captcha_input)).setText(sent);
		two.findViewById(R.id.reset_button).performClick();
		AccountTestSupport.waitForNext(two, EmailLoginActivity.class);
		// Only the correct captcha replaces the password with the hash of the new one.
		assertEquals(SHA1Util.sha1("newpass1"), user.password);
	}
}
