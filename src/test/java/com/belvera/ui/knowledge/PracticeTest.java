package com.belvera.ui.knowledge;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.http.api.UserApis;
import com.belvera.module.User;
import com.belvera.module.Wiki;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.PracticeActivity;
import com.belvera.ui.activity.PracticeResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: a chapter's questions answered one by one, sent with question/commit_result, then the result. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
	private ApiServer server;
	private Store.User stored;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		stored = server.store.newUser();
		User user = new User();
		user.id = stored.id;
		user.token = server.store.openSession(stored);
		UserApis.setCurrentUser(user);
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
		intent.putExtra("wiki_ids", "[\"3003\",\"3004\"]");
		intent.putExtra("wiki_list", cards);
		intent.putExtra("chapter_name", "1.2 函数");
		intent.putExtra("course_id", 16);
		PracticeActivity activity = Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.practice_pager);
		// Questions 8003 (answer B) and 8004 (answer C) are on these cards; B is given to both.
		TestSupport.waitUntil(() -> pager.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++) {
			Thread.sleep(600); // the next button drops taps closer than half a second
			View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(activity), i);
			page.findViewById(R.id.option_b_row).performClick();
			page.findViewById(R.id.goNextButton).performClick();
		}
		List<Map<String, Object>> logs = stored.list("question_logs");
		TestSupport.waitUntil(() -> logs.size() == 2 && activity.isFinishing());
		assertEquals("1", logs.get(0).get("is_correct"));
		assertEquals("0", logs.get(1).get("is_correct"));

		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(PracticeResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(2, result.getIntExtra("total_question_count", 0));
		assertEquals(1, result.getIntExtra("right_question_count", 0));
		Robolectric.buildActivity(PracticeResultActivity.class, result).setup();
	}
}
