/*
 * Gson maps the "response_data" object to a CoachReviewList, with status inherited from BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.CoachReviewList;

public class CoachReviewDto extends BaseDto {
    private static final long serialVersionUID = 1863990130875307879L;

	@SerializedName("response_data")
	public CoachReviewList reviewList;
}
