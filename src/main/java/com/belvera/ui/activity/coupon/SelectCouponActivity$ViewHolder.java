/*
 * Binds one coupon row of the selection screen. It shows the same text as the list screen, then
 * reads selectedCouponNo and price from the activity's fields. It marks the coupon that is already
 * chosen and decides whether this coupon may be picked against the price. A pickable row returns
 * its coupon number to the caller and closes the screen; any other row is dimmed and disabled.
 */
package com.belvera.ui.activity.coupon;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.PlanUserCoupon;
import com.belvera.utils.TimeUtils;

class SelectCouponActivity$ViewHolder
{

  public SelectCouponActivity$ViewHolder(SelectCouponActivity coupongactivity, View view)
  {
	  activity = coupongactivity;
    layout = (LinearLayout)view.findViewById(R.id.coupon_layout);
    valueView = (TextView)view.findViewById(R.id.coupon_value);
    timeView = (TextView)view.findViewById(R.id.coupon_time);
    thresholdView = (TextView)view.findViewById(R.id.coupon_threshold);
    remarkView = (TextView)view.findViewById(R.id.coupon_remark);
    categoryView = (TextView)view.findViewById(R.id.coupon_category);
    selectedMark = (TextView)view.findViewById(R.id.coupon_selected_mark);
  }

  public void bind(final PlanUserCoupon coupon)
  {
    // Times are in seconds and are scaled to milliseconds before formatting. For example,
    // 1,700,000 becomes 1,700,000,000.
    String startTime = TimeUtils.formatTime(1000L * coupon.start_time, TimeUtils.DATE_FORMAT);
    String endTime = TimeUtils.formatTime(1000L * coupon.end_time, TimeUtils.DATE_FORMAT);
    valueView.setText((int)coupon.value + "元");
    thresholdView.setText("·满" + (int)coupon.threshold + "元可用");
    timeView.setText("·" + startTime + "至" + endTime);
    categoryView.setText("·只能用于" + coupon.plan_cate_name);
    if(TextUtils.isEmpty(coupon.remark))
    {
      remarkView.setVisibility(View.GONE);
    } else
    {
      remarkView.setVisibility(View.VISIBLE);
      remarkView.setText("·" + coupon.remark);
    }
    // coupon_no is dereferenced, so it must be non-null. A null selectedCouponNo never matches,
    // because String.equals returns false for null.
    if(coupon.coupon_no.equals(activity.selectedCouponNo))
      selectedMark.setVisibility(View.VISIBLE);
    else
      selectedMark.setVisibility(View.GONE);
    // a coupon worth at least the price, or needing a higher spend, cannot be picked
    if(coupon.value >= activity.price || coupon.threshold > activity.price)
    {
      // With price 100, a coupon worth 100, or one worth 20 with threshold 150, is dimmed to 30%.
      // A coupon worth 20 with threshold 100 stays selectable.
      layout.setAlpha(0.3F);
      layout.setEnabled(false);
    } else
    {
      layout.setAlpha(1.0F);
      layout.setEnabled(true);
      // A new listener is set on every bind so that it captures this row's coupon. The value -1
      // equals Activity.RESULT_OK, and the caller receives the number in the "coupon_no" extra.
      layout.setOnClickListener(new android.view.View.OnClickListener() {

        public void onClick(View view)
        {
          Intent intent = new Intent();
          intent.putExtra("coupon_no", coupon.coupon_no);
          activity.setResult(-1, intent);
          activity.finish();
        }
      });
    }
  }

  private LinearLayout layout;
  final SelectCouponActivity activity;
  private TextView valueView;
  private TextView timeView;
  private TextView thresholdView;
  private TextView remarkView;
  private TextView categoryView;
  private TextView selectedMark;

}
