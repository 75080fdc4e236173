package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.UpdateInfo;

/**
 * The update info is read from the "response_data" field.
 */
public class UpdateInfoDto extends BaseDto {
	@SerializedName("response_data")
	public UpdateInfo updateInfo;
}
