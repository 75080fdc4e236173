/*
 * Gson maps the "response_data" object to an OpenSetId, with status from BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.OpenSetId;

public class OpenSetIdDto extends BaseDto {
	private static final long serialVersionUID = 1L;
	@SerializedName("response_data")
	public OpenSetId open_id;
}
