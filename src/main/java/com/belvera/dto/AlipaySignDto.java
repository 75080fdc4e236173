/*
 * Gson fills the AlipaySign from "response_data", while status fields come from BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.AlipaySign;

public class AlipaySignDto extends BaseDto {
	private static final long serialVersionUID = -1462416550705332822L;
	@SerializedName("response_data")
	public AlipaySign sign;
}
