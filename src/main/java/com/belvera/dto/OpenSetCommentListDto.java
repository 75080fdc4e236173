/*
 * Gson maps the "response_data" array to a list of OpenSetComment entries.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.OpenSetComment;

import java.util.ArrayList;

public class OpenSetCommentListDto extends BaseDto {
	@SerializedName("response_data")
	public ArrayList<OpenSetComment> openSetCommentList;
}
