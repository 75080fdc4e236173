package com.belvera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.AlipaySignDto;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.AlipaySignApis;
import com.belvera.module.ProductDetailInfo;
import com.belvera.utils.ToastUtils;

/**
 * Shows the submitted order and pays it through Alipay with the request the server signs for the
 * order. A paid order goes on to PayResultActivity; any other answer leaves the order unpaid and
 * the screen says so.
 */
public class PayMainActivity extends BaseActivity {
	ProductDetailInfo product;
	String orderId;
	TextView statusText;
	Button payButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_main);
		product = (ProductDetailInfo) getIntent().getSerializableExtra("product");
		orderId = getIntent().getStringExtra("orderId");
		((TextView) findViewById(R.id.order_name)).setText(getIntent().getStringExtra("orderName"));
		((TextView) findViewById(R.id.pay_money)).setText("¥ " + getIntent().getDoubleExtra("pay_money", 0));
		statusText = (TextView) findViewById(R.id.pay_status);
		payButton = (Button) findViewById(R.id.alipay_button);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestSign();
			}
		});
	}

	void requestSign() {
		showLoadingDialog(null);
		AlipaySignApis.requestOrderSign(orderId, new HttpApiBase.ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				dismissLoadingDialog();
				if (dto.isSucceeded()) {
					pay(((AlipaySignDto) dto).sign.request_param);
				}
			}

			@Override
			public void onError(VolleyError error) {
				dismissLoadingDialog();
				ToastUtils.showToast("获取支付信息失败");
			}
		});
	}

	/** PayTask blocks while Alipay runs, so it is called off the main thread. */
	void pay(final String requestParam) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(PayMainActivity.this).pay(requestParam, true);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onPayResult(result);
					}
				});
			}
		}).start();
	}

	void onPayResult(String result) {
		if (result != null && result.contains("resultStatus={9000}")) {
			Intent intent = new Intent(this, PayResultActivity.class);
			intent.putExtra("pay_coach_id", product.coach_id);
			startActivity(intent);
			finish();
		} else {
			statusText.setText("支付未完成，订单尚未支付");
		}
	}
}
