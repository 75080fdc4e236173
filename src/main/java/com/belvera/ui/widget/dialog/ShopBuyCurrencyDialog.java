/*
 * Three steps run in a chain. The pay button calls topUp; a succeeded order passes its id to
 * requestSign; a succeeded signature passes its request to pay. A network error shows a toast at
 * the step that failed. An unpaid result keeps the dialog open and says so in the status line.
 */
package com.belvera.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.AlipaySignDto;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CoinOrderDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.AlipaySignApis;
import com.belvera.http.api.CoinPurchaseApis;
import com.belvera.utils.ToastUtils;

/**
 * Buys a pack of coins: a pack of N yuan is N * 100 coins. The top-up order (coin/top_up) is paid
 * through Alipay with the request the server signs for it; only a paid order tells the listener.
 */
public class ShopBuyCurrencyDialog extends Dialog {

	public interface OnDealDoneListener {
		void onDealDone();
	}

	private final Activity activity;
	private final OnDealDoneListener listener;
	private final int amount;
	private final TextView statusText;

	public ShopBuyCurrencyDialog(Context context, OnDealDoneListener listener, int amount, long balance,
			String wxExtData) {
		super(context);
		// The context must be an Activity, since pay needs it for PayTask and runOnUiThread; any
		// other context fails this cast.
		this.activity = (Activity) context;
		this.listener = listener;
		this.amount = amount;
		requestWindowFeature(1);
		View rootView = LayoutInflater.from(context).inflate(R.layout.shop_buy_currency_dialog_layout, null);
		((TextView) rootView.findViewById(R.id.currency_amount_text)).setText(amount * 100 + " 学币 = ¥" + amount);
		((TextView) rootView.findViewById(R.id.currency_balance_text)).setText("G:" + balance);
		statusText = (TextView) rootView.findViewById(R.id.currency_status_text);
		((Button) rootView.findViewById(R.id.currency_pay_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				topUp();
			}
		});
		setContentView(rootView);
	}

	void topUp() {
		// A pack of amount 6 orders 600 coins for 6 yuan.
		CoinPurchaseApis.topUpCoin(amount * 100, amount, new HttpApiBase.ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				// A response that is not succeeded ends the chain with no message.
				if (dto.isSucceeded()) {
					requestSign(((CoinOrderDto) dto).order.order_id);
				}
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtils.showToast("创建订单失败");
			}
		});
	}

	void requestSign(String orderId) {
		AlipaySignApis.requestCoinSign(orderId, new HttpApiBase.ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				if (dto.isSucceeded()) {
					pay(((AlipaySignDto) dto).sign.request_param);
				}
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtils.showToast("获取支付信息失败");
			}
		});
	}

	/** PayTask blocks while Alipay runs, so it is called off the main thread. */
	void pay(final String requestParam) {
		// The result is handed back through runOnUiThread because dismissing the dialog and
		// setting the status text must happen on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(requestParam, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only a result holding status 9000 counts as paid. A null result or any
						// other status leaves the dialog open.
						if (result != null && result.contains("resultStatus={9000}")) {
							dismiss();
							listener.onDealDone();
						} else {
							statusText.setText("支付未完成，学币未到账");
						}
					}
				});
			}
		}).start();
	}
}
