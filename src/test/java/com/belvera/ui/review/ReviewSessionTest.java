/*
 * Runs review sessions of NewReviewActivity over notes that ReviewFixture places in the database
 * and mirrors in the ApiServer Store. A session starts from a course name; cards mode is checked
 * by swiping the top card, questions mode by answering on a ViewPager after a course preference is
 * set. ReviewFixture.runFor advances the main looper so swipe animations and delayed work
 * complete. Results are read from the database note, the Store memo and the user's review or
 * question logs. The final test pauses the session early and checks that a notification with a
 * content intent is posted.
 */
package com.belvera.ui.review;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.NewReviewActivity;
import com.belvera.ui.widget.CardAdapterView;
import com.belvera.ui.widget.headsup.HeadsUpManager;
import com.belvera.utils.DateUtil;
import com.belvera.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A review session, in cards mode and in questions mode, and the reminder on leaving. */
@RunWith(RobolectricTestRunner.class)
public class ReviewSessionTest {
	private ApiServer server;
	private ReviewFixture world;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// The fixture resets DbUtils's static helper and signs in a new Store user, so each test
		// sees only its own notes.
		world = new ReviewFixture(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns the controller rather than the activity so tests can drive pause, stop and destroy.
	 */
	private static ActivityController<NewReviewActivity> session(String course) {
		Intent intent = new Intent(MyApplication.getAppContext(), NewReviewActivity.class);
		intent.putExtra("course_name", course);
		return Robolectric.buildActivity(NewReviewActivity.class, intent).setup();
	}

	@Test
	public void cardSwipedRightIsRememberedScheduledAndPosted() {
		NoteAssemble set = world.addSet("古诗", 15);
		Note note = world.addNote(set, "静夜思的作者", "李白", 0);
		ReviewFixture.planToday("语文");
		NewReviewActivity activity = session("语文").get();

		CardAdapterView cards = (CardAdapterView) activity.findViewById(R.id.container);
		assertEquals(View.VISIBLE, cards.getVisibility());
		// The last child is the top card, the one shown and swiped.
		View card = cards.getChildAt(cards.getChildCount() - 1);
		card.findViewById(R.id.show_answer_button).performClick();
		assertEquals(View.VISIBLE, card.findViewById(R.id.card_opreation).getVisibility());

		// A drag of 80% of the width to the right is counted as remembered; runFor lets the fling
		// animation finish.
		ReviewFixture.swipe(cards, cards.getWidth() * 0.8f);
		ReviewFixture.runFor(500);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.reviewAC_finished_layout_a).getVisibility());
		Note stored = DbUtils.getDbHelper().getNoteById(note.id);
		assertEquals(1, stored.reviewTimes);
		// One remembered review moves the note's next in-plan date four days ahead.
		assertEquals(DateUtil.dateAfterDays(4), stored.start_review_date_inplan);
		Map<String, Object> memo = world.memo(note);
		// String.valueOf lets the check pass whether the Store holds the count as a number or as
		// text.
		TestSupport.waitUntil(() -> "1".equals(String.valueOf(memo.get("plan_reviewed_times"))));
		List<Map<String, Object>> logs = world.user.list("review_logs");
		TestSupport.waitUntil(() -> logs.size() == 1);
		assertEquals("1", logs.get(0).get("review_result"));
	}

	@Test
	public void aCardSwipedRightWithNoPlanForTodayStillFinishesTheReview() {
		NoteAssemble set = world.addSet("古诗", 15);
		world.addNote(set, "静夜思的作者", "李白", 0);
		// No planToday here, so no ReviewPlan is saved for today; the session must still reach its
		// finished layout.
		NewReviewActivity activity = session("语文").get();
		CardAdapterView cards = (CardAdapterView) activity.findViewById(R.id.container);
		ReviewFixture.swipe(cards, cards.getWidth() * 0.8f);
		ReviewFixture.runFor(500);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.reviewAC_finished_layout_a).getVisibility());
	}

	@Test
	public void cardSwipedLeftGoesToTheBackAndStartsOver() {
		NoteAssemble set = world.addSet("古诗", 15);
		Note jing = world.addNote(set, "静夜思的作者", "李白", 0);
		Note chun = world.addNote(set, "春晓的作者", "孟浩然", 0);
		ReviewFixture.planToday("语文");
		NewReviewActivity activity = session("语文").get();
		CardAdapterView cards = (CardAdapterView) activity.findViewById(R.id.container);
		String before = topTitle(cards);

		// A leftward drag counts as not remembered: the card moves to the back, so the top title
		// changes but both cards remain.
		ReviewFixture.swipe(cards, -cards.getWidth() * 0.8f);
		ReviewFixture.runFor(500);

		assertNotEquals(before, topTitle(cards));
		assertEquals(2, cards.getChildCount());
		activity.findViewById(R.id.back).performClick();
		// The test does not fix which note is on top, so the skipped one is chosen by the title
		// seen before the swipe.
		Note skipped = DbUtils.getDbHelper().getNoteById(before.equals(jing.title) ? jing.id : chun.id);
		assertEquals(0, skipped.reviewTimes);
		assertEquals(1, skipped.un_master_times);
		List<Map<String, Object>> logs = world.user.list("review_logs");
		TestSupport.waitUntil(() -> logs.size() == 1);
		assertEquals("0", logs.get(0).get("review_result"));
	}

	/**
	 * The title view is a group whose first child holds the text.
	 */
	private static String topTitle(CardAdapterView cards) {
		View card = cards.getChildAt(cards.getChildCount() - 1);
		return ((TextView) ((ViewGroup) card.findViewById(R.id.card_note_title)).getChildAt(0))
				.getText().toString();
	}

	@Test
	public void questionAnsweredRightCountsAsRememberedAndIsCommitted() {
		// Sets a course list in which course 16 is the math course the session below opens.
		SharedPreferencesUtil.putPreference(MyApplication.getAppContext(), "course",
				"[{\"id\":16,\"name\":\"数学\",\"profile\":\"题\"}]");
		NoteAssemble set = world.addSet("函数", 16);
		Note note = world.addNote(set, "二次函数的图像", "抛物线", 3001);
		ReviewFixture.planToday("数学");
		ActivityController<NewReviewActivity> controller = session("数学");
		NewReviewActivity activity = controller.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.question_pager);
		// Waits until the pager holds its single question page before the menu or options are
		// touched.
		TestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1
				&& pager.getChildCount() == 1);

		activity.onOptionsItemSelected(TestSupport.menuItem(R.id.menu_action_collect));
		List<Map<String, Object>> favorites = world.user.list("question_favorites");
		TestSupport.waitUntil(() -> favorites.size() == 1);
		assertEquals("7001", favorites.get(0).get("question_id"));

		// Option B is the answer this question accepts as correct, since the log below records
		// is_correct "1".
		pager.getChildAt(0).findViewById(R.id.option_b_layout).performClick();
		TestSupport.waitUntil(() -> activity.findViewById(R.id.reviewAC_finished_layout_a)
				.getVisibility() == View.VISIBLE);
		assertEquals(1, DbUtils.getDbHelper().getNoteById(note.id).reviewTimes);

		// The answer log is read only after the activity has been paused, stopped and destroyed.
		controller.pause().stop().destroy();
		List<Map<String, Object>> answers = world.user.list("question_logs");
		TestSupport.waitUntil(() -> answers.size() == 1);
		assertEquals("7001", answers.get(0).get("question_id"));
		assertEquals("1", answers.get(0).get("is_correct"));
	}

	@Test
	public void leavingEarlyPostsTheReminder() throws Exception {
		// Clears HeadsUpManager's static instance so a manager from an earlier test does not carry
		// over into this one.
		Field instance = HeadsUpManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		NoteAssemble set = world.addSet("古诗", 15);
		world.addNote(set, "静夜思的作者", "李白", 0);
		world.addNote(set, "春晓的作者", "孟浩然", 0);
		ReviewFixture.planToday("语文");
		ActivityController<NewReviewActivity> controller = session("语文");

		// Leaving with both notes still unreviewed; runFor then advances the main looper eleven
		// seconds so the delayed reminder can post.
		controller.pause().stop();
		ReviewFixture.runFor(11000);

		NotificationManager manager = (NotificationManager) MyApplication.getAppContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The reminder is looked up by id 17 and must carry an intent to open when tapped.
		Notification reminder = shadowOf(manager).getNotification(17);
		assertNotNull(reminder);
		assertNotNull(reminder.contentIntent);
	}
}
