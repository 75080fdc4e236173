/*
 * Gson maps the "response_data" array to a list of HomeWorkPractice items, alongside BaseDto's
 * status fields.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.HomeWorkPractice;

import java.util.ArrayList;

public class HomeWorkPracticeDto extends BaseDto {
    private static final long serialVersionUID = -5717170645925722611L;

	@SerializedName("response_data")
	public ArrayList<HomeWorkPractice> practices;
}
