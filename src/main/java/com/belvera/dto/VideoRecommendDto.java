package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.VideoRecommend;

import java.util.ArrayList;

/**
 * The recommended videos are read from the "response_data" field.
 */
public class VideoRecommendDto extends BaseDto {
	@SerializedName("response_data")
	public ArrayList<VideoRecommend> recommend_list;
}
