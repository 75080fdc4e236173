/*
 * Gson maps the "response_data" array to a list of KnowledgeTag items, alongside BaseDto's status
 * fields.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.KnowledgeTag;

import java.util.ArrayList;

public class KnowledgeTagDto extends BaseDto {
	private static final long serialVersionUID = -2776651406438431155L;
	
	@SerializedName("response_data")
	public ArrayList<KnowledgeTag> knowledgeTags;
}
