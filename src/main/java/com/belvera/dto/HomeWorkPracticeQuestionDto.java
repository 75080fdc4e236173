/*
 * Response wrapper whose "response_data" array Gson turns into a list of HomeWorkPracticeQuestion
 * entries, with BaseDto status.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.HomeWorkPracticeQuestion;

import java.util.ArrayList;

public class HomeWorkPracticeQuestionDto extends BaseDto{

	private static final long serialVersionUID = 8727858898216161058L;

	@SerializedName("response_data")
	public ArrayList<HomeWorkPracticeQuestion> questions;
}
