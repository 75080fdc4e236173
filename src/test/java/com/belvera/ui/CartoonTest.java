/*
 * Opens the comics list against the test server without signing in, waits until its two entries
 * load, taps the second and checks that the web screen is started with that comic's title and a
 * page URL on the server.
 */
package com.belvera.ui;

import android.content.Intent;
import android.widget.ListView;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.CartoonActivity;
import com.belvera.ui.activity.CartoonWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartoonTest {
	private ApiServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void comicsAreListedAndATapOpensOne() throws Exception {
		server = TestSupport.startServer();
		CartoonActivity cartoons = Robolectric.buildActivity(CartoonActivity.class).setup().get();
		ListView list = (ListView) cartoons.findViewById(R.id.lv_cartoon);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);
		// getView builds a fresh row for position 1, whose click listener is what a tap would
		// fire.
		list.getAdapter().getView(1, null, list).performClick();
		Intent web = shadowOf(cartoons).getNextStartedActivity();
		assertEquals(CartoonWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("李白醉酒", web.getStringExtra("title_name"));
		assertEquals(server.baseUrl() + "comics/2.html", web.getStringExtra("web_url"));
	}
}
