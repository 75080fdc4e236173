/*
 * Runs the practice screen on cards built in the test, against a local ApiServer with a signed-in
 * user. Questions are answered through each page's option rows and next button. What the app sent
 * is read back from the user's store lists. The first test answers two questions, checks the
 * logged correctness and the result counts, then opens an answer from the result screen and stars
 * and unstars it. The second test answers one question wrong and follows the review question that
 * comes after it.
 */
package com.belvera.ui.knowledge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.module.NoteAssemble;
import com.belvera.module.Wiki;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.PracticeActivity;
import com.belvera.ui.activity.PracticeResultActivity;
import com.belvera.ui.activity.PracticeViewResultActivity;
import com.belvera.ui.activity.StoreQuestionDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chapter's questions answered one by one, sent with question/commit_result, then the
 * result and an answer starred from it.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
	private ApiServer server;
	/**
	 * The signed-in user's store; lists taken from it early are polled later, so the tests rely on
	 * them filling in place as the app sends.
	 */
	private Store.User stored;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		stored = TestSupport.signIn(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void answeringOpensTheResultWithRightAndWrong() throws Exception {
		Intent intent = new Intent(MyApplication.getAppContext(), PracticeActivity.class);
		ArrayList<Wiki> cards = new ArrayList<Wiki>();
		for (int id : new int[] { 3003, 3004 }) {
			Wiki wiki = new Wiki();
			wiki.wikiId = id;
			wiki.title = "卡片" + id;
			wiki.content = "内容";
			cards.add(wiki);
		}
		// The card ids go in twice, as a JSON string in wiki_ids and as Wiki objects in wiki_list,
		// and the test keeps both in step.
		intent.putExtra("wiki_ids", "[\"3003\",\"3004\"]");
		intent.putExtra("wiki_list", cards);
		intent.putExtra("chapter_name", "1.2 函数");
		intent.putExtra("chapter_id", 602);
		intent.putExtra("set_name", "1.2 函数");
		intent.putExtra("course_id", 16);
		// setup() starts the screen, which fills the pager asynchronously; the wait below holds
		// until both pages exist.
		PracticeActivity activity = Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.practice_pager);
		// Questions 8003 (answer B) and 8004 (answer C) are on these cards; B is given to both.
		TestSupport.waitUntil(() -> pager.getAdapter().getCount() == 2);
		// The same two steps run for each page: tap option B, then press next.
		for (int i = 0; i < 2; i++) {
			Thread.sleep(600); // the next button drops taps closer than half a second
			// instantiateItem with a throwaway FrameLayout returns the page view for index i
			// directly, without going through the pager's own layout.
			View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(activity), i);
			page.findViewById(R.id.option_b_row).performClick();
			page.findViewById(R.id.goNextButton).performClick();
		}
		List<Map<String, Object>> logs = stored.list("question_logs");
		// Sending the logs and finishing both happen asynchronously, so the test waits for both
		// together before checking their content.
		TestSupport.waitUntil(() -> logs.size() == 2 && activity.isFinishing());
		// The first log reads "1" and the second "0": one right of two, the same split the result
		// extras carry.
		assertEquals("1", logs.get(0).get("is_correct"));
		assertEquals("0", logs.get(1).get("is_correct"));

		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(PracticeResultActivity.class.getName(), result.getComponent().getClassName());
		// 2 questions in total with 1 right, matching the two logs above.
		assertEquals(2, result.getIntExtra("total_question_count", 0));
		assertEquals(1, result.getIntExtra("right_question_count", 0));
		PracticeResultActivity results = Robolectric.buildActivity(PracticeResultActivity.class, result).setup().get();

		// The chapter's card 3003 is listed with its question numbered 1; a tap shows that answer.
		ExpandableListView list = (ExpandableListView) results.findViewById(R.id.result_expand_list);
		TestSupport.waitUntil(() -> list.getExpandableListAdapter() != null
				&& list.getExpandableListAdapter().getChildrenCount(0) == 1);
		// The child row is built straight from the adapter, and cell 0 of its number grid is the
		// one tapped.
		View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		GridView numbers = (GridView) row.findViewById(R.id.index_grid);
		numbers.getAdapter().getView(0, null, numbers).findViewById(R.id.index).performClick();
		Intent answers = shadowOf(results).getNextStartedActivity();
		// The index extra is the string "1" for the first cell, not the int 0.
		assertEquals("1", answers.getStringExtra("index"));
		PracticeViewResultActivity view = Robolectric.buildActivity(PracticeViewResultActivity.class, answers)
				.setup().get();

		// Starring keeps the question locally, files its card in the chapter's set and tells the
		// server; starring again asks first, then revokes it.
		List<Map<String, Object>> favorites = stored.list("question_favorites");
		// The first selection of the favourite item stars the question with no dialog; the second
		// selection below opens a confirmation that must be accepted.
		view.onOptionsItemSelected(TestSupport.menuItem(R.id.menu_favorite));
		TestSupport.waitUntil(() -> favorites.size() == 1);
		assertEquals("8003", favorites.get(0).get("question_id"));
		// The local copy must exist now; after unstarring, the same lookup must return null.
		assertNotNull(DbUtils.getDbHelper().getStoredQuestionById(8003));
		// The set is found by title and course 16, and its title is the set_name extra given to
		// the practice screen.
		NoteAssemble set = DbUtils.getDbHelper().findAssembleByTitle("1.2 函数", 16);
		assertEquals(1, DbUtils.getDbHelper().countNotesInAssemble(String.valueOf(set.id)));
		// The card's note leads to the questions starred on it.
		StoreQuestionDetailActivity starred = Robolectric.buildActivity(StoreQuestionDetailActivity.class,
				new Intent().putExtra("wikiId", 3003)).setup().get();
		// Built from a bare intent carrying only wikiId 3003, this screen must list the one
		// question starred on that card.
		assertEquals(1, ((ListView) starred.findViewById(R.id.list_question_records)).getAdapter().getCount());

		view.onOptionsItemSelected(TestSupport.menuItem(R.id.menu_favorite));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Unstarring is checked by the server list emptying and by the local copy going away.
		TestSupport.waitUntil(() -> favorites.isEmpty());
		assertNull(DbUtils.getDbHelper().getStoredQuestionById(8003));
	}

	@Test
	public void aWrongAnswerBringsAReviewRoundOnItsCard() throws Exception {
		// One card, 3002, with no chapter or set names and only course 16.
		Intent intent = new Intent(MyApplication.getAppContext(), PracticeActivity.class);
		ArrayList<Wiki> cards = new ArrayList<Wiki>();
		Wiki wiki = new Wiki();
		wiki.wikiId = 3002;
		wiki.title = "集合的表示方法";
		wiki.content = "列举法和描述法。";
		cards.add(wiki);
		intent.putExtra("wiki_ids", "[\"3002\"]");
		intent.putExtra("wiki_list", cards);
		intent.putExtra("course_id", 16);
		PracticeActivity activity = Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.practice_pager);
		TestSupport.waitUntil(() -> pager.getAdapter().getCount() == 1);
		// Starred from the practice menu, the question keeps the link to its card.
		activity.onOptionsItemSelected(TestSupport.menuItem(R.id.favorite));
		// The local copy is read with no wait, so starring stores it at once, while the server
		// list is awaited afterwards.
		assertEquals("3002", DbUtils.getDbHelper().getStoredQuestionById(8002).relateWikiId);
		TestSupport.waitUntil(() -> stored.list("question_favorites").size() == 1);
		// Question 8002 wants B; A is wrong, so the card's review question 7002 (answer C) follows.
		Thread.sleep(600); // the next button drops taps closer than half a second
		View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(activity), 0);
		// Nothing of the result shows before an answer.
		assertEquals(View.GONE, page.findViewById(R.id.resultContainer).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.noteContainer).getVisibility());
		// The panels switch as soon as an option is tapped, before next is pressed.
		page.findViewById(R.id.option_a_row).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.wrongAnswerPanel).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.correctAnswerPanel).getVisibility());
		page.findViewById(R.id.goNextButton).performClick();
		// Next after a wrong answer brings up an alert dialog; the test only waits for it to
		// appear and never presses it.
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The pager still holds one page, so the review question takes the answered one's place
		// rather than being added after it.
		assertEquals(1, pager.getAdapter().getCount());
		// Another pause keeps this tap more than half a second after the last one.
		Thread.sleep(600);
		View review = (View) pager.getAdapter().instantiateItem(new FrameLayout(activity), 0);
		review.findViewById(R.id.option_c_row).performClick();
		review.findViewById(R.id.goNextButton).performClick();
		// The test waits until the review answer closes the screen.
		TestSupport.waitUntil(activity::isFinishing);

		Intent result = shadowOf(activity).getNextStartedActivity();
		// Two questions counted, the wrong 8002 and the right review question, so 1 right.
		assertEquals(2, result.getIntExtra("total_question_count", 0));
		assertEquals(1, result.getIntExtra("right_question_count", 0));
		List<Map<String, Object>> logs = stored.list("question_logs");
		TestSupport.waitUntil(() -> logs.size() == 2);
		// The second log belongs to the review question, so its answer reaches the server as a log
		// of its own.
		assertEquals("7002", String.valueOf(logs.get(1).get("question_id")));
	}
}
