/*
 * Gson maps the "response_data" object to an OpenSetHasFavor, with code and message from BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.OpenSetHasFavor;

public class OpenSetFavorDto extends BaseDto {
    private static final long serialVersionUID = 4441881086674595756L;

	@SerializedName("response_data")
	public OpenSetHasFavor favor;
}
