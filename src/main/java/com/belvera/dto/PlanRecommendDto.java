/*
 * Gson maps the "response_data" array to a list of PlanRecommend items, alongside BaseDto's status
 * fields.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.PlanRecommend;

import java.util.ArrayList;

public class PlanRecommendDto extends BaseDto {
	private static final long serialVersionUID = -7119869244505823212L;
	@SerializedName("response_data")
	public ArrayList<PlanRecommend> recommend;
}
