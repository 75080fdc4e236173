package com.belvera.ui.video;

import android.app.Activity;
import android.content.Intent;

import com.belvera.http.api.UserApis;
import com.belvera.module.User;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The homework and video tests' signed-in user, and the next screen a screen starts. */
final class VideoUsers {
	private VideoUsers() {
	}

	static Store.User signIn(ApiServer server) {
		Store.User stored = server.store.newUser();
		stored.name = "学生";
		User user = new User();
		user.id = stored.id;
		user.token = server.store.openSession(stored);
		user.name = "学生";
		UserApis.setCurrentUser(user);
		return stored;
	}

	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
