/*
 * Opens the essay screen for chapter 501 against a local ApiServer and waits for its two pages. It
 * then steps to the second page with the next button. Finally it destroys the screen and rebuilds
 * it from the same intent, checking that it opens again on the second page. The server is started
 * before each test and stopped after it.
 */
package com.belvera.ui.knowledge;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.EssayDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** A chapter's essays one a page from question/essay_question_list, the position kept. */
@RunWith(RobolectricTestRunner.class)
public class EssayTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void essaysOfAChapterPageAndKeepThePosition() {
		Intent intent = new Intent(MyApplication.getAppContext(), EssayDetailActivity.class);
		intent.putExtra("chapter_id", 501);
		intent.putExtra("question_number", 2);
		// setup() runs create, start and resume, so loading has already begun before the wait
		// below.
		ActivityController<EssayDetailActivity> first = Robolectric.buildActivity(EssayDetailActivity.class, intent).setup();
		final ViewPager pager = (ViewPager) first.get().findViewById(R.id.essay_pager);
		// The adapter is filled asynchronously, so the test polls until it exists and holds both
		// pages before it touches the pager.
		TestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		first.get().findViewById(R.id.question_next).performClick();
		assertEquals(1, pager.getCurrentItem());
		// The full pause, stop and destroy sequence runs before the second screen is built, so
		// that screen starts from what the first one left behind.
		first.pause().stop().destroy();

		// The second controller is built from the very same intent object, with all its extras.
		ActivityController<EssayDetailActivity> again = Robolectric.buildActivity(EssayDetailActivity.class, intent).setup();
		final ViewPager pager2 = (ViewPager) again.get().findViewById(R.id.essay_pager);
		TestSupport.waitUntil(() -> pager2.getAdapter() != null && pager2.getAdapter().getCount() == 2);
		assertEquals(1, pager2.getCurrentItem());
	}
}
