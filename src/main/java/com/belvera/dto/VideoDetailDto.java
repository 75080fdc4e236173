package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.VideoDetail;

/**
 * The video detail is read from the "response_data" field.
 */
public class VideoDetailDto extends BaseDto {
	@SerializedName("response_data")
	public VideoDetail videoDetail;
}
