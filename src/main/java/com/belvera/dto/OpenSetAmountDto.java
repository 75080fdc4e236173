/*
 * Gson maps the "response_data" object to an OpenSetAmount, with status from BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.OpenSetAmount;

public class OpenSetAmountDto extends BaseDto {
	private static final long serialVersionUID = 1L;
	@SerializedName("response_data")
	public OpenSetAmount amount;
}
