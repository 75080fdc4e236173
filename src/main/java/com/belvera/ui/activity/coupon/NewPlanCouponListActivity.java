/*
 * Lists the coupons passed in the intent through an inline BaseAdapter. The button sends every
 * coupon's id in one comma-separated claim request. The rows and the request both read the coupons
 * field, which onCreate sets once. On success the button is relabelled and disabled.
 */
package com.belvera.ui.activity.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.PlanCouponApis;
import com.belvera.module.PlanCoupon;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.utils.TimeUtils;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;

/**
 * The coupons a plan category offers ("coupons"), claimed all at once (coupon/receive_plan_coupon).
 */
public class NewPlanCouponListActivity extends BaseActivity {
	ArrayList<PlanCoupon> coupons;
	Button receiveButton;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_plan_coupon_list);
		// A missing extra becomes an empty list, giving an empty list view and an empty id string
		// if the button is pressed.
		coupons = (ArrayList<PlanCoupon>) getIntent().getSerializableExtra("coupons");
		if (coupons == null) {
			coupons = new ArrayList<PlanCoupon>();
		}
		((ListView) findViewById(R.id.list)).setAdapter(new BaseAdapter() {
			public int getCount() {
				return coupons.size();
			}

			public Object getItem(int position) {
				return coupons.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = LayoutInflater.from(NewPlanCouponListActivity.this).inflate(R.layout.item_coupon, parent, false);
					// The category view is hidden only at first inflation; recycled rows keep it
					// hidden because nothing shows it again.
					view.findViewById(R.id.coupon_category).setVisibility(View.GONE);
				}
				// The int casts truncate: a value of 9.9 shows "9元". Times are multiplied by 1000L
				// so the product is computed in long; an int near 1.5 billion times 1000 would
				// overflow int. A null remark leaves the text empty; otherwise the remark is
				// prefixed with "·".
				PlanCoupon coupon = coupons.get(position);
				((TextView) view.findViewById(R.id.coupon_value)).setText((int) coupon.value + "元");
				((TextView) view.findViewById(R.id.coupon_threshold)).setText("·满" + (int) coupon.threshold + "元可用");
				((TextView) view.findViewById(R.id.coupon_time)).setText("·"
						+ TimeUtils.formatTime(coupon.start_time * 1000L, TimeUtils.DATE_FORMAT) + "至"
						+ TimeUtils.formatTime(coupon.end_time * 1000L, TimeUtils.DATE_FORMAT));
				((TextView) view.findViewById(R.id.coupon_remark)).setText(coupon.remark == null ? "" : "·" + coupon.remark);
				return view;
			}
		});
		receiveButton = (Button) findViewById(R.id.receive_button);
		receiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				receiveCoupons();
			}
		});
	}

	void receiveCoupons() {
		// A comma goes before every id but the first: ids 12, 15 and 20 give "12,15,20".
		StringBuilder ids = new StringBuilder();
		for (PlanCoupon coupon : coupons) {
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(coupon.coupon_id);
		}
		showLoadingDialog(null);
		PlanCouponApis.receivePlanCoupon(ids.toString(), new HttpApiBase.ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				dismissLoadingDialog();
				ToastUtils.showToast("领取成功，可在我的奖学金券中查看");
				receiveButton.setText("已领取");
				receiveButton.setEnabled(false);
			}

			@Override
			public void onError(VolleyError error) {
				// Only a network error reaches the failure toast; the button stays enabled so the
				// claim can be retried.
				dismissLoadingDialog();
				ToastUtils.showToast("领取失败");
			}
		});
	}
}
