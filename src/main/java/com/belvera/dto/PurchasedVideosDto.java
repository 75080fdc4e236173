package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.PurchasedVideos;

/**
 * The purchased videos are read from the "response_data" field.
 */
public class PurchasedVideosDto extends BaseDto {
	@SerializedName("response_data")
	public PurchasedVideos purchasedVideos;
}
