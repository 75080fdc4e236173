/*
 * Gson model of a plan promotion: a promotional price as a double and intro text.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class PlanSalePromotion extends BaseModule {

	private static final long serialVersionUID = 1279109890153860659L;

	@SerializedName("promotion_price")
	public double promotion_price;
	
	@SerializedName("promotion_intro")
	public String promotion_intro;
	
}
