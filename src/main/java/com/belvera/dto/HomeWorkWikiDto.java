/*
 * Gson reads "response_data" as a JSON object into a map, parsing each key as an Integer.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.HomeWorkWikiData;

import java.util.HashMap;

public class HomeWorkWikiDto extends BaseDto {
    private static final long serialVersionUID = 2191249067196390144L;

	@SerializedName("response_data")
	public HashMap<Integer, HomeWorkWikiData> wikis;
}
