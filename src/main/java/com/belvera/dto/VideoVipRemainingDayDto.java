package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.VideoVipRemainingDay;

/**
 * The remaining VIP days are read from the "response_data" field.
 */
public class VideoVipRemainingDayDto extends BaseDto {
	@SerializedName("response_data")
	public VideoVipRemainingDay day;
}
