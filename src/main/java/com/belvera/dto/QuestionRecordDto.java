package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.QuestionRecord;

import java.util.ArrayList;

/**
 * The question records are read from the "response_data" field.
 */
public class QuestionRecordDto extends BaseDto {
	@SerializedName("response_data")
	public ArrayList<QuestionRecord> questoinRecordList;
}
