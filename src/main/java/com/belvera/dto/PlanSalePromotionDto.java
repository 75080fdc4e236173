/*
 * Gson maps the "response_data" array to a list of PlanSalePromotion items, alongside BaseDto's
 * status fields.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.PlanSalePromotion;

import java.util.ArrayList;

public class PlanSalePromotionDto extends BaseDto {
	private static final long serialVersionUID = -4012437664965715406L;
	@SerializedName("response_data")
	public ArrayList<PlanSalePromotion> promotions;
}
