/*
 * Gson model of a coupon held by the user; unlike PlanCoupon, it is identified by a string coupon
 * number and carries the plan category name, alongside the same validity times, value, threshold
 * and remark.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class PlanUserCoupon extends BaseModule {

	private static final long serialVersionUID = 8185270116294872301L;
	@SerializedName("coupon_no")
	public String coupon_no;
	@SerializedName("plan_cate_id")
	public int plan_cate_id;
	@SerializedName("plan_cate_name")
	public String plan_cate_name;
	@SerializedName("start_time")
	public long start_time;
	@SerializedName("end_time")
	public long end_time;
	@SerializedName("value")
	public double value;
	@SerializedName("threshold")
	public double threshold;
	@SerializedName("remark")
	public String remark;
}
