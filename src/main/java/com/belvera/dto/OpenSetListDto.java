/*
 * Gson maps the "response_data" array to a list of OpenSet items, alongside BaseDto's status
 * fields.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.OpenSet;

import java.util.ArrayList;

public class OpenSetListDto extends BaseDto {
	private static final long serialVersionUID = 1L;
	@SerializedName("response_data")
	public ArrayList<OpenSet> list;
}
