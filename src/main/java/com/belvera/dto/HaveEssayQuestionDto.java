/*
 * Gson maps the "response_data" object to a HaveEssayQuestion, with status inherited from BaseDto.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.HaveEssayQuestion;

public class HaveEssayQuestionDto extends BaseDto {
    private static final long serialVersionUID = -3992594367042494642L;

	@SerializedName("response_data")
	public HaveEssayQuestion flag;
}
