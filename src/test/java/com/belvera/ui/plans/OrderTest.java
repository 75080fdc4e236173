/*
 * Drives the plan purchase through Robolectric activities against an ApiServer started for each
 * test. The path runs from coach detail through promotion and order to payment, and the server's
 * Store user is read to check what was submitted. Each test signs in through PlanUsers and, where
 * needed, seeds coupons into the Store user's coupon list. It then clicks through the screens,
 * taking each started activity with TestSupport.next and polling view text, toasts or started
 * intents with TestSupport.waitUntil. Separate tests cover the unverified-phone detour, the
 * paid-result screen and the coupon picker, each built directly from an intent.
 */
package com.belvera.ui.plans;

import android.content.Intent;
import android.view.View;
import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.CoachDetailActivity;
import com.belvera.ui.activity.NewPlanMainActivity;
import com.belvera.ui.activity.PayMainActivity;
import com.belvera.ui.activity.PayOrderActivity;
import com.belvera.ui.activity.PayResultActivity;
import com.belvera.ui.activity.PaySetPhoneActivity;
import com.belvera.ui.activity.PlanSalePromotionActivity;
import com.belvera.module.PlanUserCoupon;
import com.belvera.ui.activity.coupon.SelectCouponActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A coach's plan ordered with the best coupon, paid through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	private ApiServer server;

	/**
	 * A fresh server per test keeps coupons, orders and captchas from leaking between tests;
	 * tearDown stops it again.
	 */
	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Appends one coupon map to the user's "coupons" list in the server Store, unused and tied to
	 * category 1, the same category id PlansTest's shop opens. The order has to be open or the
	 * coupon must be added before the order screen asks for coupons.
	 */
	private static void giveCoupon(Store.User user, String no, double value, double threshold) {
		Map<String, Object> coupon = new LinkedHashMap<String, Object>();
		coupon.put("coupon_no", no);
		// Deriving coupon_id from the number's hash gives distinct coupons distinct ids without a
		// counter, as long as the numbers differ.
		coupon.put("coupon_id", no.hashCode());
		coupon.put("plan_cate_id", 1);
		coupon.put("plan_cate_name", "明远高效提分课程");
		coupon.put("start_time", 1767225600L);
		coupon.put("end_time", 1798761600L);
		coupon.put("value", value);
		coupon.put("threshold", threshold);
		coupon.put("used", false);
		user.list("coupons").add(coupon);
	}

	/**
	 * Opens plan 101 of coach 201 and returns only once content_layout is visible, so callers
	 * never click act_btn before the activity has shown its content.
	 */
	private CoachDetailActivity openCoach() {
		Intent intent = new Intent().putExtra("plan_id", "101").putExtra("coach_id", "201");
		CoachDetailActivity detail = Robolectric.buildActivity(CoachDetailActivity.class, intent).setup().get();
		final View content = detail.findViewById(R.id.content_layout);
		TestSupport.waitUntil(() -> content.getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void orderWithTheBestCouponIsSubmittedAndStaysUnpaid() {
		Store.User user = PlanUsers.signIn(server, true);
		giveCoupon(user, "C1", 30, 100);
		giveCoupon(user, "C2", 50, 300);
		// C3 has no threshold, so C1 and C3 are usable and C2 is not; that gives the "2" usable
		// count checked below.
		giveCoupon(user, "C3", 10, 0);
		CoachDetailActivity detail = openCoach();
		detail.findViewById(R.id.act_btn).performClick();
		PlanSalePromotionActivity promotion = TestSupport.next(detail, PlanSalePromotionActivity.class);
		assertEquals("¥199.9", ((TextView) promotion.findViewById(R.id.promotion_plan_price)).getText().toString());
		promotion.findViewById(R.id.promotion_buy_button).performClick();
		final PayOrderActivity order = TestSupport.next(promotion, PayOrderActivity.class);
		final TextView amount = (TextView) order.findViewById(R.id.pay_amount);
		// two months of 99.95 is 199.9; C2's threshold is above it, so the best coupon is C1
		TestSupport.waitUntil(() -> "实付款:169.9".equals(amount.getText().toString()));
		assertEquals("2张可用，点击查看详情", ((TextView) order.findViewById(R.id.coupon_count)).getText().toString());
		order.findViewById(R.id.submit).performClick();
		// peekNextStartedActivity leaves the intent queued, so TestSupport.next on the payment
		// line can still take it.
		TestSupport.waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
		// Submit stored exactly one order, so index 0 is it; its spending and coupon_no prove the
		// discounted price and C1 reached the server.
		Map<String, Object> stored = user.list("orders").get(0);
		assertEquals(169.9, (Double) stored.get("spending"), 0.001);
		assertEquals("C1", stored.get("coupon_no"));
		PayMainActivity pay = TestSupport.next(order, PayMainActivity.class);
		pay.findViewById(R.id.alipay_button).performClick();
		final TextView status = (TextView) pay.findViewById(R.id.pay_status);
		// The status text only reports that payment has not happened; the stored order's paid flag
		// and the still-open activity confirm nothing was marked paid.
		TestSupport.waitUntil(() -> status.getText().toString().contains("尚未支付"));
		assertEquals(Boolean.FALSE, stored.get("paid"));
		assertEquals(false, pay.isFinishing());
	}

	@Test
	public void aCouponUsedUpMeanwhileIsRefusedAndTheOrderStays() {
		Store.User user = PlanUsers.signIn(server, true);
		giveCoupon(user, "C1", 30, 100);
		CoachDetailActivity detail = openCoach();
		detail.findViewById(R.id.act_btn).performClick();
		PlanSalePromotionActivity promotion = TestSupport.next(detail, PlanSalePromotionActivity.class);
		promotion.findViewById(R.id.promotion_buy_button).performClick();
		PayOrderActivity order = TestSupport.next(promotion, PayOrderActivity.class);
		TextView amount = (TextView) order.findViewById(R.id.pay_amount);
		TestSupport.waitUntil(() -> "实付款:169.9".equals(amount.getText().toString()));
		// The coupon is marked used in the Store after the price was computed, so only the submit
		// call can see it.
		user.list("coupons").get(0).put("used", true);
		order.findViewById(R.id.submit).performClick();
		TestSupport.waitUntil(() -> "奖学金券不可用".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(order.isFinishing());
		// No activity was started, so the user stays on the order screen with the refused coupon.
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void anUnverifiedPhoneIsBoundBeforeTheTwoMonthOrder() {
		// Signing in without a verified phone is what routes the buy button to PaySetPhoneActivity
		// instead of the order screen.
		Store.User user = PlanUsers.signIn(server, false);
		CoachDetailActivity detail = openCoach();
		detail.findViewById(R.id.act_btn).performClick();
		PlanSalePromotionActivity promotion = TestSupport.next(detail, PlanSalePromotionActivity.class);
		promotion.findViewById(R.id.promotion_buy_button).performClick();
		PaySetPhoneActivity phone = TestSupport.next(promotion, PaySetPhoneActivity.class);
		((EditText) phone.findViewById(R.id.phone_input)).setText("13912345678");
		phone.findViewById(R.id.send_captcha_button).performClick();
		// The captcha is read back from the server's captchas map, so the test types the same code
		// the server expects.
		TestSupport.waitUntil(() -> server.store.captchas.containsKey("13912345678"));
		((EditText) phone.findViewById(R.id.captcha_input)).setText(server.store.captchas.get("13912345678"));
		phone.findViewById(R.id.submit_button).performClick();
		TestSupport.waitUntil(() -> shadowOf(phone).peekNextStartedActivity() != null);
		assertEquals("13912345678", user.phone);
		Intent order = shadowOf(phone).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order screen is started for two months, matching the 199.9 two-month price used
		// above.
		assertEquals(2, order.getIntExtra("month_num", 0));
	}

	@Test
	public void aPaidOrderLeadsToTheNewPlan() {
		PlanUsers.signIn(server, true);
		PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class,
				new Intent().putExtra("pay_coach_id", "201")).setup().get();
		// The tip shows the phone number PlanUsers.signIn sets for a verified user.
		assertTrue(((TextView) result.findViewById(R.id.tip_text)).getText().toString().contains("13900001111"));
		result.findViewById(R.id.view_plan).performClick();
		Intent main = shadowOf(result).getNextStartedActivity();
		assertEquals(NewPlanMainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("look", false));
		assertEquals("201", main.getStringExtra("pay_coach_id"));
	}

	/**
	 * Builds a PlanUserCoupon directly for the picker's intent extras, with only number, value and
	 * threshold set.
	 */
	private static PlanUserCoupon coupon(String no, double value, double threshold) {
		PlanUserCoupon coupon = new PlanUserCoupon();
		coupon.coupon_no = no;
		coupon.value = value;
		coupon.threshold = threshold;
		return coupon;
	}

	@Test
	public void thePickerOffersOnlyCouponsWorthLessThanThePriceWithinTheirThreshold() {
		PlanUsers.signIn(server, true);
		ArrayList<PlanUserCoupon> coupons = new ArrayList<PlanUserCoupon>();
		coupons.add(coupon("C1", 30, 100));
		coupons.add(coupon("C2", 50, 300));
		// C3 is worth exactly the price, so "less than the price" must be strict for it to be
		// disabled; C2 is disabled by its 300 threshold.
		coupons.add(coupon("C3", 199.9, 0));
		Intent intent = new Intent().putExtra("coupons", coupons).putExtra("selected_coupon_no", "C1")
				.putExtra("price", 199.9);
		SelectCouponActivity picker = Robolectric.buildActivity(SelectCouponActivity.class, intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.list);
		View usable = list.getAdapter().getView(0, null, list);
		assertTrue(usable.isEnabled());
		assertFalse(list.getAdapter().getView(1, null, list).isEnabled());
		assertFalse(list.getAdapter().getView(2, null, list).isEnabled());
		// Clicking a view made by getView works only because the adapter wires the row's click
		// handler there; it must set RESULT_OK and return C1.
		usable.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("C1", shadowOf(picker).getResultIntent().getStringExtra("coupon_no"));
	}
}
