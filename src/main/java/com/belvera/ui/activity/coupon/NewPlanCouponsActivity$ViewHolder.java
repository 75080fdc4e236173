/*
 * Fills one coupon row from a PlanUserCoupon. The five text views are looked up once in the
 * constructor and reused on every bind of a recycled row.
 */
package com.belvera.ui.activity.coupon;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.PlanUserCoupon;
import com.belvera.utils.TimeUtils;

class NewPlanCouponsActivity$ViewHolder {
	private TextView valueView;
	private TextView timeView;
	private TextView thresholdView;
	private TextView remarkView;
	private TextView categoryView;

	public NewPlanCouponsActivity$ViewHolder(
			NewPlanCouponsActivity newPlanCouponsActivity, View view) {
		activity = newPlanCouponsActivity;
		valueView = (TextView) view.findViewById(R.id.coupon_value);
		timeView = (TextView) view.findViewById(R.id.coupon_time);
		thresholdView = (TextView) view.findViewById(R.id.coupon_threshold);
		remarkView = (TextView) view.findViewById(R.id.coupon_remark);
		categoryView = (TextView) view.findViewById(R.id.coupon_category);
	}

	public void bind(PlanUserCoupon coupon) {

		// start_time and end_time are multiplied by 1000, so they are read as seconds and
		// formatted as milliseconds. For example, 1,700,000 s becomes 1,700,000,000 ms.
		String startTime = TimeUtils.formatTime(coupon.start_time * 1000L,
				TimeUtils.DATE_FORMAT);
		String endTime = TimeUtils.formatTime(coupon.end_time * 1000L,
				TimeUtils.DATE_FORMAT);

		// The (int) cast drops the fraction, so a value of 9.9 shows as 9. The same applies to
		// threshold on the next line.
		valueView.setText((int) coupon.value + "元");
		thresholdView.setText("·满" + (int) coupon.threshold + "元可用");
		timeView.setText("·" + startTime + "至" + endTime);
		categoryView.setText("·只能用于" + coupon.plan_cate_name);
		// Visibility is set in both branches because a recycled row may still show or hide the
		// remark from the coupon it held before.
		if (TextUtils.isEmpty(coupon.remark)) {
			remarkView.setVisibility(View.GONE);
		} else {
			remarkView.setVisibility(View.VISIBLE);
			remarkView.setText("·" + coupon.remark);
		}
	}

	final NewPlanCouponsActivity activity;
}
