/*
 * Runs a two-question homework practice from the homework list to its result for a freshly
 * signed-in user, answering the first question right and the second wrong. It then checks the
 * server's practice records. Only the wrong answer's wiki may be saved as a local note, in a
 * 勾股定理练习 set. The result and answer-review screens must show the wrong question's number and one
 * verdict for each answer.
 */
package com.belvera.ui.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.homework.HomeWorkMainActivity;
import com.belvera.ui.activity.homework.HomeWorkPracticeActivity;
import com.belvera.ui.activity.homework.HomeWorkResultActivity;
import com.belvera.ui.activity.homework.HomeWorkViewResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A homework practice is done, committed, and its wrong answers are saved as notes. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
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
	public void aPracticeEndsInAResultThatKeepsTheWrongAnswersAsNotes() {
		// A new user has the data file's homework.
		HomeWorkMainActivity main = Robolectric.buildActivity(HomeWorkMainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.listView);
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The row is built fresh from the adapter, and clicking its action button starts the
		// practice screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.action_btn).performClick();
		HomeWorkPracticeActivity practice = TestSupport.next(main, HomeWorkPracticeActivity.class);
		// The label reads 1/2 once the two questions have loaded.
		TestSupport.waitUntil(() -> "1/2".equals(((android.widget.TextView) practice.findViewById(R.id.homework_progress)).getText().toString()));
		practice.findViewById(R.id.homework_option_a).performClick(); // right: 5
		practice.findViewById(R.id.homework_option_a).performClick(); // wrong: B is right
		// After the second answer the practice starts another activity; that pending intent marks
		// the end of the practice.
		TestSupport.waitUntil(() -> org.robolectric.Shadows.shadowOf(practice).peekNextStartedActivity() != null);
		// The server is expected to record 2 finished questions and a single result for this
		// practice.
		assertEquals(2, ((Number) user.list("practices").get(0).get("finished_num")).intValue());
		assertEquals(1, user.list("practice_results").size());

		HomeWorkResultActivity result = TestSupport.next(practice, HomeWorkResultActivity.class);
		// The wrong answers are saved as notes after the result screen opens, so the note for wiki
		// 4 is awaited. No note for wiki 3 may be saved.
		TestSupport.waitUntil(() -> DbUtils.getDbHelper().getNoteByWikiId("4") != null);
		assertEquals("直角三角形", DbUtils.getDbHelper().getNoteByWikiId("4").title);
		assertNull(DbUtils.getDbHelper().getNoteByWikiId("3"));
		assertNotNull(DbUtils.getDbHelper().findAssembleByTitle("勾股定理练习", 15));

		// The wrong row holds the second question, numbered 2; a tap opens its answer.
		ExpandableListView rows = (ExpandableListView) result.findViewById(R.id.list);
		// Group 0, child 0 is the row for wrong answers; its grid lists their question numbers,
		// here only 2.
		View wrong = rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows);
		GridView numbers = (GridView) wrong.findViewById(R.id.fill_in_blank_indexes);
		TextView number = (TextView) numbers.getAdapter().getView(0, null, numbers).findViewById(R.id.view_result);
		assertEquals("2", number.getText().toString());
		number.performClick();
		HomeWorkViewResultActivity review = TestSupport.next(result, HomeWorkViewResultActivity.class);
		// Each answer shows its one verdict with the analysis.
		ViewGroup pages = (ViewGroup) review.findViewById(R.id.homework_viewresult_pager);
		List<String> verdicts = new ArrayList<String>();
		// The correct and wrong panels on every page are checked, and the text of each visible
		// panel is collected. Two verdicts are expected for the two answers.
		for (int i = 0; i < pages.getChildCount(); i++) {
			for (int panel : new int[] { R.id.ll_correct, R.id.ll_wrong }) {
				ViewGroup shown = (ViewGroup) pages.getChildAt(i).findViewById(panel);
				if (shown.getVisibility() == View.VISIBLE) {
					verdicts.add(((TextView) shown.getChildAt(1)).getText().toString());
				}
			}
		}
		assertEquals(2, verdicts.size());
		assertTrue(verdicts.contains("正确答案是 B , 你的答案是 A。\n\n勾股定理只适用于直角三角形。"));
		// No verdict may contain the text null, which catches an answer or analysis left unset in
		// the message.
		assertFalse(verdicts.toString().contains("null"));
	}
}
