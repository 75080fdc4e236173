/*
 * Checks the answer-record screen against a local ApiServer with a signed-in user whose course
 * list is written into preferences first. Answer logs and favourites are put straight into the
 * user's store, then the screen is built. The test waits for the list to fill before checking the
 * local database, the detail screen and hiding. The other two tests count the favourites view
 * through the favourites helper, once across a recreate and once when the server's favourites call
 * returns null.
 */
package com.belvera.ui.knowledge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.module.QuestionRecord;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.QuestionRecordActivity;
import com.belvera.ui.activity.QuestionRecordDetailActivity;
import com.belvera.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wrong-question book syncs the answers given from the server, lists them, shows one
 * and hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionRecordTest {
	private ApiServer server;
	private Store.User stored;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		stored = TestSupport.signIn(server);
		// One course, id 16, the same subject_id the logs carry; it is written before any screen
		// is built.
		SharedPreferencesUtil.putPreference(MyApplication.getAppContext(), "course",
				"[{\"id\":16,\"course_id\":16,\"name\":\"数学\",\"profile\":\"题\"}]");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void wrongQuestionBookListsTheAnswersAfterSync() {
		// A wrong answer given earlier in practice, as question/commit_result keeps it.
		Map<String, Object> log = new LinkedHashMap<String, Object>();
		// All values are strings, and wiki_mark ties the answer to card 3002, which the synced
		// record exposes as relateWikiId.
		log.put("question_id", "8002");
		log.put("selected", "option_a");
		log.put("subject_id", "16");
		log.put("is_correct", "0");
		log.put("wiki_mark", "3002");
		// The log is added before the screen is built, so the sync that runs on start sees it.
		stored.list("question_logs").add(log);

		QuestionRecordActivity activity = Robolectric.buildActivity(QuestionRecordActivity.class).setup().get();
		TestSupport.waitUntil(() -> {
			ListView list = (ListView) activity.findViewById(R.id.listview);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
		});
		// After the sync the record can be read back from the local database by its id, with the
		// selected option kept as sent.
		QuestionRecord record = DbUtils.getDbHelper().getQuestionById(8002);
		assertNotNull(record);
		assertEquals("option_a", record.selectedOption);
		assertEquals("3002", record.relateWikiId);
		assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
		// Called with true, the query returns the one record of subject 16 here; after hiding, the
		// same call returns none.
		ArrayList<QuestionRecord> wrong = DbUtils.getDbHelper().getQuestionRecordsBySubject(16, true);
		assertEquals(1, wrong.size());

		// A tap shows the record one a page.
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// performItemClick goes through the list's item-click listener rather than a click on the
		// row view itself.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		QuestionRecordDetailActivity page = Robolectric.buildActivity(QuestionRecordDetailActivity.class, detail).setup().get();
		// One record was synced, so progress reads 1/1, and the answer line shows option_a as A
		// next to the right answer B.
		assertEquals("1/1", ((TextView) page.findViewById(R.id.record_progress)).getText().toString());
		assertEquals("正确答案：B    你的答案：A", ((TextView) page.findViewById(R.id.record_answer)).getText().toString());

		// Only the wrong ones, each with a hide button: hidden here and on the server.
		activity.getWindow().getDecorView().findViewById(R.id.error_toggle).performClick();
		ListView wrongList = (ListView) activity.findViewById(R.id.listview);
		// The list is looked up again after the toggle, and row 0 is built afresh to reach its
		// delete icon; the confirmation must then be accepted.
		wrongList.getAdapter().getView(0, null, wrongList).findViewById(R.id.delete_icon).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Hiding reaches the server asynchronously, so the test waits for the first entry of
		// hidden_questions.
		TestSupport.waitUntil(() -> !stored.list("hidden_questions").isEmpty());
		assertEquals("8002", stored.list("hidden_questions").get(0).get("question_id"));
		// Locally, the wrong-only query for subject 16 is now empty.
		assertEquals(0, DbUtils.getDbHelper().getQuestionRecordsBySubject(16, true).size());
	}

	@Test
	public void favouritesStayTheOnlyRowsWhenTheScreenIsRecreated() {
		// Two wrong answers, 8001 and 8002, of which only 8002 is a favourite, so the favourites
		// view must show one row, not two.
		for (String id : new String[] { "8001", "8002" }) {
			Map<String, Object> log = new LinkedHashMap<String, Object>();
			log.put("question_id", id);
			log.put("selected", "option_a");
			log.put("subject_id", "16");
			log.put("is_correct", "0");
			stored.list("question_logs").add(log);
		}
		Map<String, Object> favorite = new LinkedHashMap<String, Object>();
		favorite.put("question_id", "8002");
		stored.list("question_favorites").add(favorite);

		// show_store set to true opens the screen on its favourites.
		ActivityController<QuestionRecordActivity> screen = Robolectric.buildActivity(QuestionRecordActivity.class,
				new Intent().putExtra("show_store", true)).setup();
		TestSupport.waitUntil(() -> favourites(screen.get()) == 1);
		// recreate destroys the activity and builds a new one, so screen.get() then returns the
		// new instance.
		screen.recreate();
		// -1 means the new list or its adapter is not there yet; once it is, the count must still
		// be 1.
		TestSupport.waitUntil(() -> favourites(screen.get()) != -1);
		assertEquals(1, favourites(screen.get()));
	}

	@Test
	public void favouritesOpenWhenTheServerSendsNoList() {
		// The handler returns null, so the favourites call gets no list back.
		server.register("question/my_favorites", call -> null);
		QuestionRecordActivity activity = Robolectric.buildActivity(QuestionRecordActivity.class,
				new Intent().putExtra("show_store", true)).setup().get();
		// The screen must still set an adapter with zero rows rather than leave the list without
		// one.
		TestSupport.waitUntil(() -> favourites(activity) == 0);
	}

	/**
	 * Returns -1 while the list or its adapter is missing, so a wait can tell "not ready" from
	 * "empty".
	 */
	private static int favourites(QuestionRecordActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}
}
