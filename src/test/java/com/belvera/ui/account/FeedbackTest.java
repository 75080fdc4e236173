/*
 * Types a contact and a feedback text, sends them from the action menu, and checks that the local
 * ApiServer stores exactly one feedback entry with both values in its shared feedback list. No
 * user is signed in for this test.
 */
package com.belvera.ui.account;

import android.widget.EditText;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.FeedBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: send feedback; the server keeps the contact and the text. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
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
	public void sentFeedbackIsKeptWithItsContact() {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.title_input)).setText("qq 12345");
		((EditText) feedback.findViewById(R.id.content_input)).setText("复习页面太暗了");
		// The screen finishes at once, before the server answers; the confirmation toast is
		// awaited afterwards.
		feedback.onOptionsItemSelected(TestSupport.menuItem(R.id.action_send));
		assertTrue(feedback.isFinishing());
		TestSupport.waitUntil(() -> "反馈已提交，谢谢".equals(ShadowToast.getTextOfLatestToast()));
		// Feedback is kept in a shared list, not under a user.
		List<Map<String, Object>> kept = server.store.shared("feedback");
		assertEquals(1, kept.size());
		assertEquals("qq 12345", kept.get(0).get("contact"));
		assertEquals("复习页面太暗了", kept.get(0).get("feedback_content"));
	}
}
