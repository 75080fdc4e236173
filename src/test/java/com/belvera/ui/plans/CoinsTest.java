/*
 * Exercises the coin screens against a local ApiServer with a user signed in through PlanUsers.
 * The user's fields are set directly, and orders and fields are read back from the same store. One
 * test starts a top-up and checks that the order is recorded unpaid while the balance stays the
 * same. The other test buys VIP days with coins and checks the balance drop and the new expiry.
 */
package com.belvera.ui.plans;

import android.app.Dialog;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.TestSupport;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.ui.activity.shop.CoinBalanceActivity;
import com.belvera.ui.activity.shop.ShopBuyCurrencyActivity;
import com.belvera.ui.activity.shop.ShopBuyVideoMonthyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Coins bought through the billing stand-in stay unpaid; VIP days bought with coins held. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
	private ApiServer server;
	private Store.User user;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		user = PlanUsers.signIn(server, true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aTopUpStaysUnpaidAndTheBalanceStays() {
		// The balance is stored as a Long and the checks below compare Long values, so it is 300L
		// and not 300.
		user.fields.put("coin_balance", 300L);
		CoinBalanceActivity balance = Robolectric.buildActivity(CoinBalanceActivity.class).setup().get();
		final TextView balanceText = (TextView) balance.findViewById(R.id.coin_balance_text);
		TestSupport.waitUntil(() -> "300".equals(balanceText.getText().toString()));
		balance.findViewById(R.id.buy_coin_button).performClick();
		ShopBuyCurrencyActivity shop = TestSupport.next(balance, ShopBuyCurrencyActivity.class);
		// This amount yields an order of 1500 coins, as the coin_num check below shows.
		shop.findViewById(R.id.amount_15_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.currency_pay_button).performClick();
		final TextView status = (TextView) dialog.findViewById(R.id.currency_status_text);
		TestSupport.waitUntil(() -> status.getText().toString().contains("未到账"));
		// The order exists but paid is false, and the balance is still 300: nothing is credited
		// without payment.
		assertEquals(1500L, user.list("coin_orders").get(0).get("coin_num"));
		assertEquals(false, user.list("coin_orders").get(0).get("paid"));
		assertEquals(300L, user.fields.get("coin_balance"));
	}

	@Test
	public void vipDaysAreBoughtWithCoinsHeld() {
		// 2000 coins are enough for the 30-day option but not for the 60-day one at 2500.
		user.fields.put("coin_balance", 2000L);
		ShopBuyVideoMonthyActivity monthly = Robolectric.buildActivity(ShopBuyVideoMonthyActivity.class).setup().get();
		final TextView status = (TextView) monthly.findViewById(R.id.buy_monthly_vip_status);
		TestSupport.waitUntil(() -> "未开通".equals(status.getText().toString()));
		monthly.findViewById(R.id.buy_monthly__button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Picking 60 days first checks that the button switches to a top-up when the price exceeds
		// the balance.
		dialog.findViewById(R.id.video_option_layout_two).performClick();
		// 60 days cost 2500 coins, more than the 2000 held: the button leads to a top-up instead
		assertEquals("立即充值", ((TextView) dialog.findViewById(R.id.video_pay_button)).getText().toString());
		// Switching back to 30 days and paying completes the purchase.
		dialog.findViewById(R.id.video_option_layout_one).performClick();
		dialog.findViewById(R.id.video_pay_button).performClick();
		TestSupport.waitUntil(() -> "30天".equals(status.getText().toString()));
		// 2000 - 500 = 1500, so the 30-day option cost 1500 coins.
		assertEquals(500L, user.fields.get("coin_balance"));
		// vip_until is a millisecond time that must lie in the future after the purchase.
		assertTrue(((Long) user.fields.get("vip_until")) > System.currentTimeMillis());
	}
}
