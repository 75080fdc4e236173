/*
 * Gson model of a coupon for a plan category: its id, a validity window given as two long times, a
 * value and a threshold as doubles, and a remark.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class PlanCoupon extends BaseModule {

	private static final long serialVersionUID = -8791083345672515126L;
	
	@SerializedName("coupon_id")
	public int coupon_id;

	@SerializedName("plan_cate_id")
	public int plan_cate_id;
	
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
