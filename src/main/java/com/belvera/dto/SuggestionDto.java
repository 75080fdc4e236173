package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.Suggestion;

import java.util.ArrayList;

/**
 * The suggestions are read from the "response_data" field.
 */
public class SuggestionDto extends BaseDto {
	@SerializedName("response_data")
	public ArrayList<Suggestion> suggestion;
}
