package com.belvera;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.belvera.db.DbUtils;
import com.belvera.http.ApiConfig;
import com.belvera.http.RequestManager;
import com.belvera.http.api.UserApis;
import com.belvera.module.User;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the API stand-in, started for each test with the app pointed at it and a
 * fresh database, a user signed in to it, the next screen a screen starts, a menu item, and a bounded wait that
 * runs the main looper until Volley's answer has been handled.
 */
public final class TestSupport {
	private TestSupport() {
	}

	private static com.android.volley.RequestQueue lastQueue;

	public static ApiServer startServer() throws Exception {
		// The last test's request queue would still answer into this test's application.
		if (lastQueue != null && lastQueue != RequestManager.getRequestQueue()) {
			lastQueue.cancelAll(request -> true);
			lastQueue.stop();
		}
		lastQueue = RequestManager.getRequestQueue();
		// DbUtils keeps its helper in a static, which would outlive the last test's application.
		Field helper = DbUtils.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		ApiServer server = ApiServer.start();
		ApiConfig.API_BASE_URL = server.baseUrl();
		return server;
	}

	/** A user the stand-in knows, saved as the app saves a signed-in user. */
	public static Store.User signIn(ApiServer server) {
		Store.User stored = server.store.newUser();
		stored.name = "学生";
		User user = new User();
		user.id = stored.id;
		user.token = server.store.openSession(stored);
		user.name = "学生";
		UserApis.setCurrentUser(user);
		return stored;
	}

	/** The screen that an activity started last, launched as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** An ActionBarSherlock menu item with that id, as a tap on the menu hands it over. */
	public static MenuItemWrapper menuItem(int id) {
		return new MenuItemWrapper(new RoboMenuItem(id));
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
