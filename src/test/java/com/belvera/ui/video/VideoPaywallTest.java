/*
 * Exercises VideoDetailActivity with a signed-in user whose coin balance is set on the server
 * record. The tests cover buying a priced video with enough coins, being offered a top-up with too
 * few, and opening the full question and card lists. Each test passes the video in the intent
 * under video_info with an explicit component class name. Each waits for the question list's
 * adapter before clicking, so the screen has loaded its data first.
 */
package com.belvera.ui.video;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.module.Note;
import com.belvera.module.VideoQuestionRecord;
import com.belvera.module.VideoRecommend;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.video.VideoDetailActivity;
import com.belvera.ui.activity.video.VideoMoreQuestionActivity;
import com.belvera.ui.activity.video.VideoMoreWikiActivity;
import com.belvera.ui.activity.video.VideoViewRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video not bought asks for coins; buying with the coins held plays it, and it is then in
 * the view record. A video with more than three questions or cards lists them all.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPaywallTest {
	private ApiServer server;
	private Store.User user;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		user = TestSupport.signIn(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aVideoNotBoughtIsPaidWithCoinsThenPlaysAndIsRecorded() {
		// The balance is stored as a long, and the later check compares it against 90L.
		user.fields.put("coin_balance", 100L);
		VideoRecommend video = new VideoRecommend();
		video.id = 301;
		video.name = "勾股定理";
		video.coin_price = 10;
		video.video_url = server.baseUrl() + "video/file?vid=301";
		video.cover_url = "";
		Intent intent = new Intent().putExtra("video_info", video);
		VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
				intent.setClassName("com.belvera", VideoDetailActivity.class.getName())).setup().get();
		final ListView questions = (ListView) detail.findViewById(R.id.questionListView);
		TestSupport.waitUntil(() -> questions.getAdapter() != null);

		// Tapping the cover of a video not yet bought opens the purchase dialog instead of
		// playing.
		detail.findViewById(R.id.cover_image).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Non-digits are stripped from the price label, so only its numeric part, 10, is compared.
		assertEquals("10", ((TextView) dialog.findViewById(R.id.coin_price)).getText().toString().replaceAll("\\D", ""));
		dialog.findViewById(R.id.purchase).performClick();
		final VideoView player = (VideoView) detail.findViewById(R.id.video_view);
		TestSupport.waitUntil(() -> !dialog.isShowing());
		// A purchase at 10 coins takes the balance from 100 to 90 and adds vid 301 to the user's
		// purchased_videos.
		assertEquals(90L, user.fields.get("coin_balance"));
		assertEquals(301, ((Number) user.list("purchased_videos").get(0).get("vid")).intValue());
		// The player is expected to be playing once the dialog has closed.
		assertTrue(player.isPlaying());

		// The view record is expected to list the video by name; the adapter's item is the name
		// string itself.
		VideoViewRecordActivity record = Robolectric.buildActivity(VideoViewRecordActivity.class).setup().get();
		ListView viewed = (ListView) record.findViewById(R.id.video_relative_list);
		assertEquals(1, viewed.getAdapter().getCount());
		assertEquals("勾股定理", viewed.getAdapter().getItem(0));
	}

	@Test
	public void withTooFewCoinsTheVideoStaysLockedAndTopUpIsOffered() {
		// The 5 coins held are below the price of 10.
		user.fields.put("coin_balance", 5L);
		VideoRecommend video = new VideoRecommend();
		video.id = 301;
		video.name = "勾股定理";
		video.coin_price = 10;
		video.video_url = server.baseUrl() + "video/file?vid=301";
		Intent intent = new Intent().putExtra("video_info", video);
		VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
				intent.setClassName("com.belvera", VideoDetailActivity.class.getName())).setup().get();
		final ListView questions = (ListView) detail.findViewById(R.id.questionListView);
		TestSupport.waitUntil(() -> questions.getAdapter() != null);

		detail.findViewById(R.id.cover_image).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With too few coins the dialog is expected to include the currency view for topping up,
		// and nothing may be played or purchased.
		assertTrue(dialog.findViewById(R.id.currency) != null);
		assertTrue(!((VideoView) detail.findViewById(R.id.video_view)).isPlaying());
		assertTrue(user.list("purchased_videos").isEmpty());
	}

	@Test
	public void aVideoWithFourQuestionsAndCardsListsThemAll() {
		// Four local notes with these ids are inserted so that four cards can be listed.
		for (String id : new String[] { "3", "3001", "3002", "3003" }) {
			Note note = new Note();
			note.id = id;
			note.title = "卡片" + id;
			note.content = "内容" + id;
			DbUtils.getDbHelper().insertNote(note);
		}
		VideoRecommend video = new VideoRecommend();
		video.id = 301;
		video.name = "勾股定理";
		video.video_url = server.baseUrl() + "video/file?vid=301";
		Intent intent = new Intent().putExtra("video_info", video);
		VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
				intent.setClassName("com.belvera", VideoDetailActivity.class.getName())).setup().get();
		TestSupport.waitUntil(() -> ((ListView) detail.findViewById(R.id.questionListView)).getAdapter() != null);

		// The more link opens the full question list in its own activity, which is built here from
		// the intent it started.
		detail.findViewById(R.id.questionMoreLayout).performClick();
		Intent more = shadowOf(detail).getNextStartedActivity();
		ListView questions = (ListView) Robolectric.buildActivity(VideoMoreQuestionActivity.class, more)
				.setup().get().findViewById(R.id.video_question_list);
		assertEquals(4, questions.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			View row = questions.getAdapter().getView(i, null, questions);
			// All four option icons must have a drawable in each of the four rows.
			for (int icon : new int[] { R.id.option_a_icon, R.id.option_b_icon, R.id.option_c_icon, R.id.option_d_icon }) {
				assertNotNull(((ImageView) row.findViewById(icon)).getDrawable());
			}
		}

		detail.findViewById(R.id.wikiMoreLayout).performClick();
		more = shadowOf(detail).getNextStartedActivity();
		ListView wikis = (ListView) Robolectric.buildActivity(VideoMoreWikiActivity.class, more)
				.setup().get().findViewById(R.id.video_wiki_list);
		assertEquals(4, wikis.getAdapter().getCount());
		View last = wikis.getAdapter().getView(3, null, wikis);
		// Even the last card row keeps its divider visible.
		assertEquals(View.VISIBLE, last.findViewById(R.id.video_wiki_divider).getVisibility());

		// A row hidden for a question with three options shows its fourth again for the next one.
		ListView shown = (ListView) detail.findViewById(R.id.questionListView);
		((VideoQuestionRecord) shown.getAdapter().getItem(0)).option_d = "";
		// Blanking the first item's fourth option hides that option's row. The same view is then
		// reused as convertView for position 1, which must show the option again.
		View row = shown.getAdapter().getView(0, null, shown);
		assertEquals(View.GONE, row.findViewById(R.id.question_option_d_relative).getVisibility());
		row = shown.getAdapter().getView(1, row, shown);
		assertEquals(View.VISIBLE, row.findViewById(R.id.question_option_d_relative).getVisibility());
	}
}
