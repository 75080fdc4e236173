package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.QuestionModel;

import java.util.ArrayList;

/**
 * The questions are read from the "response_data" field.
 */
public class QuestionDto extends BaseDto {
	@SerializedName("response_data")
	public ArrayList<QuestionModel> questoinList;
}
