// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not served here. No payment
// can be made on this machine: pay() always answers as the SDK does for a payment the user did not
// complete (resultStatus 6001), so an order or a top-up stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Answers in the SDK's form "resultStatus={...};memo={...};result={...}". */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
