/*
 * Gson maps the "response_data" object to a CoachCommentList, with status inherited from BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.CoachCommentList;

public class CoachCommentDto extends BaseDto {
    private static final long serialVersionUID = 4726684428283649408L;

	@SerializedName("response_data")
	public CoachCommentList commentList;
}
