/*
 * Lets the user pick a coupon for a purchase. onCreate reads three extras from the launching
 * intent: the coupon list, the current coupon number and the price. The row holder reads the
 * number and the price directly from this activity's fields, so both are set before the adapter is
 * attached. A price of zero or one that is missing, or a null or empty list, leaves the list
 * without an adapter and shows an error toast.
 */
package com.belvera.ui.activity.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvera.R;
import com.belvera.module.PlanUserCoupon;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;

public class SelectCouponActivity extends BaseActivity {
	private ArrayList<PlanUserCoupon> coupons;
	private ListView listView;
	String selectedCouponNo;
	double price;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list must have been put into the intent as a Serializable. The unchecked cast does
		// not check the element types at run time.
		coupons = (ArrayList<PlanUserCoupon>) getIntent().getSerializableExtra(
				"coupons");
		selectedCouponNo = getIntent().getStringExtra("selected_coupon_no");
		// A missing price extra yields the default 0, which the check below rejects.
		price = getIntent().getDoubleExtra("price", 0);

		setContentView(R.layout.activity_select_coupon);
		setupActionBar();
		listView = (ListView) findViewById(R.id.list);

		// Only zero is rejected, so a negative price still reaches the adapter. With a negative
		// price, the holder dims every coupon whose value is zero or more.
		if (price != 0 && coupons != null && coupons.size() != 0) {
			listView.setAdapter(new SelectCouponActivity$SelectedCouponListAdapter(this, coupons));
		} else {
			ToastUtils.showToast("代金券信息出错");
		}

	}

	/**
	 * Builds the same back-arrow title as the list screen, except that the title may wrap to two
	 * lines and is cut with an ellipsis. Tapping the title finishes the screen without setting a
	 * result, so the caller receives RESULT_CANCELED.
	 */
	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		TextView btn = new TextView(this, null);
		btn.setMaxLines(2);
		btn.setEllipsize(TextUtils.TruncateAt.END);
		btn.setTextColor(getResources().getColor(R.color.textColorNormal));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		btn.setId(R.id.actionbar_home_btn);
		btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.gray_arrow_broken, 0, 0, 0);
		btn.setGravity(Gravity.CENTER_VERTICAL);
		btn.setPadding(5, 0, 32, 0);
		btn.setClickable(true);
		btn.setText("  使用奖学金券");

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBar.setCustomView(btn);
	}
}
