package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.UnifiedOrder;

/**
 * The unified order is read from the "response_data" field.
 */
public class UnifiedOrderDto extends BaseDto {
	@SerializedName("response_data")
	public UnifiedOrder unifiedOrder;
}
