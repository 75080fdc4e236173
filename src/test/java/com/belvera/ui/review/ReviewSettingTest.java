/*
 * Checks that raising a subject's daily review quota in the settings list is saved to shared
 * preferences and that the next review session is built from it. The fixture stores a set with
 * seven notes. The settings screen is then opened and its 数学 row is read and raised with the plus
 * button. Finally a NewReviewActivity is started for 数学 and its progress label is checked.
 */
package com.belvera.ui.review;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.module.NoteAssemble;
import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.NewReviewActivity;
import com.belvera.ui.activity.ReviewSettingActivity;
import com.belvera.ui.widget.CardAdapterView;
import com.belvera.ui.widget.ReviewSettingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A subject's daily quota is set in the review settings and the next session takes it. */
@RunWith(RobolectricTestRunner.class)
public class ReviewSettingTest {
	private ApiServer server;
	private ReviewFixture world;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		world = new ReviewFixture(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void raisedQuotaIsSavedAndTheNextSessionTakesThatMany() {
		NoteAssemble set = world.addSet("函数", 16);
		for (int i = 1; i <= 7; i++) {
			world.addNote(set, "函数 " + i, "定义 " + i, 0);
		}
		ReviewSettingActivity settings = Robolectric.buildActivity(ReviewSettingActivity.class).setup().get();
		ListView list = (ListView) settings.findViewById(R.id.review_setting_listview);
		// Row 2 is read next, so the wait lasts until the list has drawn at least three rows.
		TestSupport.waitUntil(() -> list.getChildCount() > 2);
		// Row 0 is the description, then 语文, 数学, ...
		ReviewSettingView math = (ReviewSettingView) list.getChildAt(2);
		TextView number = (TextView) math.findViewById(R.id.review_setting_number);
		assertEquals("5", number.getText().toString());
		// The detail text fills in later than the number; waiting for the 7 confirms the seven
		// notes were counted before the quota is changed.
		TestSupport.waitUntil(() -> ((TextView) ((ReviewSettingView) list.getChildAt(2))
				.findViewById(R.id.review_setting_detail)).getText().toString().contains("7"));

		// The row is fetched again so that the click lands on the view the list shows now.
		math = (ReviewSettingView) list.getChildAt(2);
		math.findViewById(R.id.review_setting_plus).performClick();
		// One click takes the quota from 5 to 10. The same value must also reach the review_num
		// preferences under review_num_math.
		assertEquals("10", ((TextView) math.findViewById(R.id.review_setting_number)).getText().toString());
		assertEquals(10, MyApplication.getAppContext().getSharedPreferences("review_num",
				Context.MODE_PRIVATE).getInt("review_num_math", 0));

		ReviewFixture.planToday("数学");
		Intent intent = new Intent(MyApplication.getAppContext(), NewReviewActivity.class);
		intent.putExtra("course_name", "数学");
		NewReviewActivity session = Robolectric.buildActivity(NewReviewActivity.class, intent).setup().get();
		CardAdapterView cards = (CardAdapterView) session.findViewById(R.id.container);
		TestSupport.waitUntil(() -> cards.getChildCount() > 0);
		// The quota is 10 but the set has only seven notes, so the session is expected to hold 7
		// cards and the label reads 0/7 before any card is answered.
		assertEquals("0/7", ((TextView) session.findViewById(R.id.progress)).getText().toString());
	}
}
