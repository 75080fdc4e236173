/*
 * Gson maps the "response_data" array to a list of PlanCoupon items, alongside BaseDto's status
 * fields.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.PlanCoupon;

import java.util.ArrayList;

public class PlanCouponDto extends BaseDto{
	private static final long serialVersionUID = -8010494085749657812L;

	@SerializedName("response_data")
	public ArrayList<PlanCoupon> coupons;
}
