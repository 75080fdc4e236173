/*
 * Gson maps the "response_data" array to a list of MySelectedPlan entries.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.MySelectedPlan;

import java.util.ArrayList;

public class MySelectedPlanDto extends BaseDto {
	
	@SerializedName("response_data")
	public ArrayList<MySelectedPlan> planList;
}
