/*
 * Walks from the user's plan list to a plan's detail, then to a coach comment and a renewal order.
 * It runs against a local ApiServer with a user and one owned plan set up through PlanUsers. The
 * comment is checked in the server's shared plan_comments list and through the plan's
 * comment_writable field. The renewal is checked by its price text and by the amount shown on the
 * order screen.
 */
package com.belvera.ui.plans;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.CoachCommentActivity;
import com.belvera.ui.activity.NewPlanSelectedDetailActivity;
import com.belvera.ui.activity.PayOrderActivity;
import com.belvera.ui.activity.RenewalsCoachActivity;
import com.belvera.ui.activity.SelectedPlanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** My plans, a plan's detail, a comment on the coach and a renewal. */
@RunWith(RobolectricTestRunner.class)
public class MyPlansTest {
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
	public void myPlanIsListedCommentedAndRenewed() {
		Store.User user = PlanUsers.signIn(server, true);
		// ownPlan returns the plan's map in the store, which the test reads later to see the
		// comment taken.
		Map<String, Object> plan = PlanUsers.ownPlan(user);
		SelectedPlanActivity mine = Robolectric.buildActivity(SelectedPlanActivity.class).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.list);
		// One owned plan, so one row once the list loads.
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("数学提分计划", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("进行中", ((TextView) row.findViewById(R.id.status)).getText().toString());
		row.performClick();
		NewPlanSelectedDetailActivity detail = TestSupport.next(mine, NewPlanSelectedDetailActivity.class);
		assertEquals("王老师", ((TextView) detail.findViewById(R.id.coach_name)).getText().toString());
		// The renewal entry must be visible here, because the second half of the test taps it.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.coach_plan_renewals).getVisibility());
		detail.findViewById(R.id.coach_plan_comment).performClick();
		CoachCommentActivity comment = TestSupport.next(detail, CoachCommentActivity.class);
		// This star gives four stars, as the stars check below confirms.
		comment.findViewById(R.id.coach_comment_s4).performClick();
		((EditText) comment.findViewById(R.id.coach_comment_edittext)).setText("讲得清楚");
		comment.findViewById(R.id.coach_comment_submit).performClick();
		// The wait ends only once the plan's comment_writable becomes 2 after the comment is
		// taken.
		TestSupport.waitUntil(() -> Integer.valueOf(2).equals(plan.get("comment_writable")));
		// The last entry of the shared plan_comments list is the comment just written.
		Map<String, Object> written = server.store.shared("plan_comments").get(server.store.shared("plan_comments").size() - 1);
		assertEquals("讲得清楚", written.get("content"));
		assertEquals(4, written.get("stars"));

		// A renewal of three months at the plan's price goes to the order.
		detail.findViewById(R.id.coach_plan_renewals).performClick();
		RenewalsCoachActivity renew = TestSupport.next(detail, RenewalsCoachActivity.class);
		// One tap on add makes the renewal three months: 3 × 99.95 = 299.85.
		renew.findViewById(R.id.add_button).performClick();
		assertEquals("¥299.85", ((TextView) renew.findViewById(R.id.price_text)).getText().toString());
		renew.findViewById(R.id.pay_now_button).performClick();
		PayOrderActivity order = TestSupport.next(renew, PayOrderActivity.class);
		TextView amount = (TextView) order.findViewById(R.id.pay_amount);
		// The order screen fills its amount after loading, so the text is awaited rather than read
		// at once.
		TestSupport.waitUntil(() -> "实付款:299.85".equals(amount.getText().toString()));
	}
}
