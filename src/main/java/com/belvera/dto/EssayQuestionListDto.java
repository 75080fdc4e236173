/*
 * Gson maps the "response_data" object to an EssayQuestionList, with status inherited from
 * BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.EssayQuestionList;

public class EssayQuestionListDto extends BaseDto {
    private static final long serialVersionUID = -4808406043101549183L;

	@SerializedName("response_data")
	public EssayQuestionList data;
}
