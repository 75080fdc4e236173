/*
 * Gson maps the "response_data" object to an OpenSetMessageNum, with status inherited from
 * BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.OpenSetMessageNum;

public class OpenSetUserMsgNumDto extends BaseDto {

	private static final long serialVersionUID = 7636219765974779547L;

	@SerializedName("response_data")
	public OpenSetMessageNum num;
}
