/*
 * Gson maps the "response_data" object to a HomeWorkSubmitResult, with code and message from
 * BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.HomeWorkSubmitResult;

public class HomeWorkSubmitResultDto extends BaseDto{

	private static final long serialVersionUID = -6781348987523768289L;

	@SerializedName("response_data")
	public HomeWorkSubmitResult result;
}
