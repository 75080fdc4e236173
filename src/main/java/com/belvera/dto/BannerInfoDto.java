/*
 * Gson maps the "response_data" array to a list of banner entries.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerInfoDto extends BaseDto {
	@SerializedName("response_data")
	public ArrayList<BannerInfoDto$BannerInfo> banners;
}
