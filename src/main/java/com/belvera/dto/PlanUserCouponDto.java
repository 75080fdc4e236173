/*
 * Gson maps the "response_data" array to a list of PlanUserCoupon items, alongside BaseDto's
 * status fields.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.PlanUserCoupon;

import java.util.ArrayList;

public class PlanUserCouponDto extends BaseDto {
	private static final long serialVersionUID = 3576260620861941321L;

	@SerializedName("response_data")
	public ArrayList<PlanUserCoupon> coupons;
}
