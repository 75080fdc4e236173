package com.belvera.ui.account;

import android.app.Activity;
import android.content.Intent;

import com.belvera.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: waiting for the screen an activity opens next. */
final class AccountTestSupport {
	private AccountTestSupport() {
	}

	/** Runs the main looper until the activity has started another screen, and returns its intent. */
	static Intent waitForNext(Activity activity, Class<? extends Activity> expected) {
		final Intent[] next = new Intent[1];
		TestSupport.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}
}
