/*
 * Turns a list of plan coupons into ListView rows. Each row is inflated from the coupon item
 * layout only when no recycled view is offered. A holder is stored in the row's tag and fills it
 * for the current position. The list reference given to the constructor decides both the count and
 * each position, and a position also serves as the item id.
 */
package com.belvera.ui.activity.coupon;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvera.R;
import com.belvera.module.PlanUserCoupon;

import java.util.ArrayList;

class NewPlanCouponsActivity$MyCouponListAdapter extends BaseAdapter
{

  public Object getItem(int i)
  {
    return getCoupon(i);
  }

  public NewPlanCouponsActivity$MyCouponListAdapter(NewPlanCouponsActivity planCouponsActivity, ArrayList couponList)
  {
	  activity = planCouponsActivity;
    coupons = couponList;
  }

  public int getCount()
  {
    return coupons.size();
  }

  public PlanUserCoupon getCoupon(int i)
  {
    return coupons.get(i);
  }

  public long getItemId(int i)
  {
    return (long)i;
  }

  @SuppressLint({ "InflateParams" })
public View getView(int i, View view, ViewGroup parent)
  {
    // A holder is created only with a new view. A recycled view keeps its tag, so bind must
    // overwrite everything it shows.
    if(view == null)
    {
      view = LayoutInflater.from(activity).inflate(R.layout.item_coupon, null);
      view.setTag(new NewPlanCouponsActivity$ViewHolder(activity, view));
    }
    ((NewPlanCouponsActivity$ViewHolder)view.getTag()).bind(coupons.get(i));
    return view;
  }

  final NewPlanCouponsActivity activity;
  private ArrayList<PlanUserCoupon> coupons;
}
