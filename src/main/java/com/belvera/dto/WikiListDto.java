package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.Wiki;

import java.util.ArrayList;

/**
 * The wikis are read from the "response_data" field.
 */
public class WikiListDto extends BaseDto {
	@SerializedName("response_data")
	public ArrayList<Wiki> wikiList;
}
