/*
 * Exercises the plan shop opened for category 1 against an ApiServer whose Store user is signed in
 * with a verified phone in setUp. Opening the shop first starts NewPlanIntroActivity, so each test
 * consumes that intent before looking for the next one. Tests wait with TestSupport.waitUntil for
 * the list adapter and coupon icon, then check the rows, the coach detail intent, claimed coupons
 * in the Store and the shop's state after recreation.
 */
package com.belvera.ui.plans;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.CoachDetailActivity;
import com.belvera.ui.activity.NewPlanIntroActivity;
import com.belvera.ui.activity.NewPlanMainActivity;
import com.belvera.ui.activity.coupon.NewPlanCouponListActivity;
import com.belvera.ui.activity.coupon.NewPlanCouponsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 4: the plan shop of the home's category card, a coach's plan, claiming coupons. */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {
	private ApiServer server;
	private Store.User user;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// Every test here needs a signed-in user, and the claim test reads this user's coupon list
		// in the Store.
		user = PlanUsers.signIn(server, true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The category id and name go in as intent extras; the recreation test relies on those extras
	 * being what restores the category.
	 */
	private NewPlanMainActivity openShop() {
		Intent intent = new Intent().putExtra("cate_id", 1).putExtra("cate_name", "明远高效提分课程");
		return Robolectric.buildActivity(NewPlanMainActivity.class, intent).setup().get();
	}

	@Test
	public void shopListsTheCategoryPlansAndOpensACoach() {
		NewPlanMainActivity shop = openShop();
		// The intro screen is started on setup; taking it here also clears the queue so the coach
		// intent is the next one.
		assertEquals(NewPlanIntroActivity.class.getName(),
				shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		final ListView list = (ListView) shop.findViewById(R.id.list);
		// the header, three plans of category 1, the footer
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		// Position 0 is the header, so position 1 is the first plan of category 1.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("数学提分计划", ((TextView) row.findViewById(R.id.plan_name)).getText().toString());
		assertEquals("¥49.0 体验课：1次课 + 1周跟进指导",
				((TextView) row.findViewById(R.id.promotion_text)).getText().toString());
		row.performClick();
		Intent detail = shadowOf(shop).getNextStartedActivity();
		assertEquals(CoachDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("plan_id"));
	}

	@Test
	public void couponsOfTheCategoryAreClaimedAndListedAsMine() {
		NewPlanMainActivity shop = openShop();
		// Discards the intro intent so TestSupport.next below gets the coupon list screen rather
		// than the intro.
		shadowOf(shop).getNextStartedActivity();
		final View couponIcon = shop.findViewById(R.id.couponIcon);
		TestSupport.waitUntil(() -> couponIcon.getVisibility() == View.VISIBLE);
		couponIcon.performClick();
		NewPlanCouponListActivity claim = TestSupport.next(shop, NewPlanCouponListActivity.class);
		claim.findViewById(R.id.receive_button).performClick();
		// Claiming takes every coupon of the category at once, three here, written into the Store
		// user's list.
		TestSupport.waitUntil(() -> user.list("coupons").size() == 3);
		// Built without extras, the "mine" screen must fetch the claimed coupons itself; its count
		// shows "3" once it has.
		NewPlanCouponsActivity mine = Robolectric.buildActivity(NewPlanCouponsActivity.class).setup().get();
		final TextView count = (TextView) mine.findViewById(R.id.coupon_count);
		TestSupport.waitUntil(() -> "3".equals(count.getText().toString()));
	}

	@Test
	public void theShopKeepsItsCategoryWhenItIsRecreated() {
		Intent intent = new Intent().putExtra("cate_id", 1).putExtra("cate_name", "明远高效提分课程");
		ActivityController<NewPlanMainActivity> shop = Robolectric.buildActivity(NewPlanMainActivity.class, intent).setup();
		// After recreation the list and coupon icon are looked up on the new activity from
		// shop.get(), not on the destroyed one.
		shop.recreate();
		final ListView list = (ListView) shop.get().findViewById(R.id.list);
		// the header, three plans of category 1, the footer
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		final View couponIcon = shop.get().findViewById(R.id.couponIcon);
		TestSupport.waitUntil(() -> couponIcon.getVisibility() == View.VISIBLE);
	}
}
