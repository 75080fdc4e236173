/*
 * Asks for a password reset mail through ResetPasswordActivity against a local ApiServer that
 * knows one email. An unknown email must show the server's message. A known email must show
 * ResetPasswordDialog; once it is closed and the main looper is advanced by 1.5 seconds,
 * EmailLoginActivity must be started.
 */
package com.belvera.ui.account;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.EmailLoginActivity;
import com.belvera.ui.activity.ResetPasswordActivity;
import com.belvera.ui.widget.dialog.ResetPasswordDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Job: ask for a reset mail; a known email shows the sent dialog, then the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class ResetByEmailTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// Only this email is registered on the server.
		server.store.newUser().email = "lin@example.com";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Types the email and presses the action bar's 完成 (its action view calls submitResetEmail). */
	private static ResetPasswordActivity submit(String email) throws Exception {
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		((EditText) reset.findViewById(R.id.reset_email)).setText(email);
		// submitResetEmail is private, so it is looked up and called by reflection.
		Method done = ResetPasswordActivity.class.getDeclaredMethod("submitResetEmail");
		done.setAccessible(true);
		done.invoke(reset);
		return reset;
	}

	@Test
	public void anUnknownEmailShowsTheServersMessage() throws Exception {
		submit("nobody@example.com");
		TestSupport.waitUntil(() -> "该邮箱未注册".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aKnownEmailShowsTheSentDialogThenSignIn() throws Exception {
		ResetPasswordActivity reset = submit("lin@example.com");
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ResetPasswordDialog);
		Dialog sent = ShadowDialog.getLatestDialog();
		sent.findViewById(R.id.reset_close_text).performClick();
		TestSupport.waitUntil(() -> !sent.isShowing());
		// Advances the main looper's clock so that tasks posted with a delay of up to 1.5 seconds
		// run before the next screen is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		AccountTestSupport.waitForNext(reset, EmailLoginActivity.class);
	}
}
