/*
 * Serializable record of one answered question that maps snake_case JSON keys to camelCase fields
 * and keeps the selected option next to the correct one.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionRecord implements Serializable{

	private static final long serialVersionUID = -3983455596988281013L;
	
	@SerializedName("question")
	public String questionContent;
	@SerializedName("option_a")
	public String optionA;
	@SerializedName("option_b")
	public String optionB;
	@SerializedName("option_c")
	public String optionC;
	@SerializedName("option_d")
	public String optionD;
	@SerializedName("question_id")
	public int questionId;
	@SerializedName("correct_option")
	public String correctOption;
	@SerializedName("selected")
	public String selectedOption;
	@SerializedName("is_correct")
	public int isRight;//为1表示正确 0错误
	@SerializedName("is_stored")
	public int is_stored;
	@SerializedName("subject_id")
	public int subjectId;
	/**
	 * The practise_time value is read into a long named date.
	 */
	@SerializedName("practise_time")
	public long date;
	public String relateWikiId;//相关wiki的id,可以是多个
	@SerializedName("analysis")
	public String questionAnalysis;
	/**
	 * isShow takes its value from the visibility key.
	 */
	@SerializedName("visibility")
	public int isShow;
}
