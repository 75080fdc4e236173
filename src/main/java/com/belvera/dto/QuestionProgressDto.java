package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.QuestionProgress;

/**
 * The practice progress is read from the "response_data" field.
 */
public class QuestionProgressDto extends BaseDto {
	@SerializedName("response_data")
	public QuestionProgress progress;
}
