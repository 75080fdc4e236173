/*
 * Turns the coupons passed to the selection screen into ListView rows using the selectable item
 * layout. A new row gets a holder in its tag, and a recycled row is rebound in place. The position
 * doubles as the item id, and getItem delegates to getCoupon on the same shared list.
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

class SelectCouponActivity$SelectedCouponListAdapter extends BaseAdapter
{

  public Object getItem(int i)
  {
    return getCoupon(i);
  }

  public SelectCouponActivity$SelectedCouponListAdapter(SelectCouponActivity contextactivity, ArrayList couponList)
  {
	  activity = contextactivity;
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
    if(view == null)
    {
      // Inflating with a null parent means the item root's layout attributes do not become layout
      // params. The annotation above silences the lint check for this.
      view = LayoutInflater.from(activity).inflate(R.layout.item_select_coupon, null);
      view.setTag(new SelectCouponActivity$ViewHolder(activity, view));
    }
    ((SelectCouponActivity$ViewHolder)view.getTag()).bind(coupons.get(i));
    return view;
  }

  final SelectCouponActivity activity;
  private ArrayList<PlanUserCoupon> coupons;
}
