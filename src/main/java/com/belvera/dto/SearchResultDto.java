package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.SearchResult;

import java.util.ArrayList;

/**
 * The search results are read from the "response_data" field.
 */
public class SearchResultDto extends BaseDto {
	@SerializedName("response_data")
	public ArrayList<SearchResult> mResultList;
}
