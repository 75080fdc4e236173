/*
 * Gson maps "response_data" to a ShareUrl object for check-in responses.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.ShareUrl;

public class CheckInDto extends BaseDto {
	private static final long serialVersionUID = 1L;
	@SerializedName("response_data")
	public ShareUrl url;
}
