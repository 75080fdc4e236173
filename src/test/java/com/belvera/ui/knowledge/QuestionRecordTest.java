package com.belvera.ui.knowledge;

import android.view.View;
import android.widget.ListView;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.db.DbUtils;
import com.belvera.http.api.UserApis;
import com.belvera.module.QuestionRecord;
import com.belvera.module.User;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.QuestionRecordActivity;
import com.belvera.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 5: the wrong-question book syncs the answers given from the server, then lists them. */
@RunWith(RobolectricTestRunner.class)
public class QuestionRecordTest {
	private ApiServer server;
	private Store.User stored;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		stored = server.store.newUser();
		User user = new User();
		user.id = stored.id;
		user.token = server.store.openSession(stored);
		user.name = "学生";
		UserApis.setCurrentUser(user);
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
		log.put("question_id", "8002");
		log.put("selected", "option_a");
		log.put("subject_id", "16");
		log.put("is_correct", "0");
		log.put("wiki_mark", "3002");
		stored.list("question_logs").add(log);

		QuestionRecordActivity activity = Robolectric.buildActivity(QuestionRecordActivity.class).setup().get();
		TestSupport.waitUntil(() -> {
			ListView list = (ListView) activity.findViewById(R.id.listview);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
		});
		QuestionRecord record = DbUtils.getDbHelper().getQuestionById(8002);
		assertNotNull(record);
		assertEquals("option_a", record.selectedOption);
		assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
		ArrayList<QuestionRecord> wrong = DbUtils.getDbHelper().getQuestionRecordsBySubject(16, true);
		assertEquals(1, wrong.size());
	}
}
