package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.VideoHomePageVisibility;

/**
 * The visibility flag is read from the "response_data" field.
 */
public class VideoHomePageVisibilityDto extends BaseDto {
	@SerializedName("response_data")
	public VideoHomePageVisibility visibility;
}
