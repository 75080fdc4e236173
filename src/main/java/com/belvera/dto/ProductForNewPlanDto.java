package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.ProductForNewPlan;

import java.util.ArrayList;

/**
 * The products are read from the "response_data" field.
 */
public class ProductForNewPlanDto extends BaseDto {
	@SerializedName("response_data")
	public ArrayList<ProductForNewPlan> productList;
}
