/*
 * Shows the user's plan coupons. onCreate inflates the layout, builds a custom action bar and
 * looks up the views. It then requests the coupons asynchronously. The callback replaces the
 * coupons field with the response's list and either shows the list with its count or shows the
 * empty message. A failed response, a network error and an empty list all end in the same empty
 * state.
 */
package com.belvera.ui.activity.coupon;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.PlanUserCouponDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.PlanCouponApis;
import com.belvera.module.PlanUserCoupon;
import com.belvera.ui.activity.BaseActivity;

import java.util.ArrayList;

public class NewPlanCouponsActivity extends BaseActivity {
	ArrayList<PlanUserCoupon> coupons;
	ListView listView;
	TextView countView;
	private TextView emptyView;
	private LinearLayout bottomLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_plan_coupons);
		setupActionBar();

		// Gives the field a non-null empty list until the response arrives. On success it is
		// replaced by the response's list, not filled.
		coupons = new ArrayList<PlanUserCoupon>();

		listView = (ListView) findViewById(R.id.list);
		countView = (TextView) findViewById(R.id.coupon_count);
		emptyView = (TextView) findViewById(R.id.empty_view);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		
		// The views must be found before this request, because both callbacks change their
		// visibility.
		PlanCouponApis.fetchMyCoupons(new HttpApiBase.ApiBaseCallback(){
			@Override
			public void onSuccess(BaseDto response) {
				super.onSuccess(response);
				if (response.isSucceeded()) {
					// The cast relies on a succeeded response for this request being a
					// PlanUserCouponDto.
					PlanUserCouponDto couponDto  = (PlanUserCouponDto) response;
					coupons = couponDto.coupons;

					if (coupons.size() > 0) {
						showCouponList();
						// The adapter shares this same list reference. With 3 coupons the count
						// view shows "3".
						listView.setAdapter(new NewPlanCouponsActivity$MyCouponListAdapter(NewPlanCouponsActivity.this, coupons));
						countView.setText(coupons.size() + "");
					} else {
						showEmptyState();
					}

				} else {
					showEmptyState();
				}
			}
			
			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				showEmptyState();
			}
		});
		
	}
	
	/**
	 * This and showEmptyState switch the same three views in opposite directions, so exactly one
	 * of the list and the empty message is visible. The bottom layout follows the list.
	 */
	final void showCouponList() {
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
	}
	
	final void showEmptyState() {
		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
	}

	/**
	 * Puts a clickable TextView with a back arrow and the page title in the action bar; tapping it
	 * finishes the activity. setDisplayOptions replaces the whole flag set, so after it only the
	 * custom view flag is on until the next line.
	 */
	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		TextView btn = new TextView(this, null);
		btn.setId(R.id.actionbar_home_btn);

		btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.gray_arrow_broken, 0, 0, 0);
		btn.setTextColor(getResources().getColor(R.color.textColorNormal));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		btn.setGravity(Gravity.CENTER_VERTICAL);
		btn.setClickable(true);
		// setPadding takes pixels, so the 32 on the right is not density-scaled.
		btn.setPadding(0, 0, 32, 0);
		btn.setText("我的奖学金券");

		actionBar.setCustomView(btn);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
