/*
 * Gson maps the "response_data" object to an Operation, with status from BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.Operation;

public class OperationDto extends BaseDto {
    private static final long serialVersionUID = 3030496822361877363L;

	@SerializedName("response_data")
	public Operation operation;
}
