package com.belvera;

import android.os.Looper;

import com.belvera.db.DbUtils;
import com.belvera.http.ApiConfig;
import com.belvera.http.RequestManager;
import com.belvera.stub.ApiServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the API stand-in, started for each test with the app pointed at it and a
 * fresh database, and
 * a bounded wait that runs the main looper until Volley's answer has been handled.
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
