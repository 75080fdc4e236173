/*
 * Gson model of a response that holds an amount count plus the EssayQuestion entries under
 * question_list.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EssayQuestionList extends BaseModule{

	private static final long serialVersionUID = 1227344852001214989L;
	
	@SerializedName("amount")
	public int amount;
	
	@SerializedName("question_list")
	public ArrayList<EssayQuestion> question_list;
	
}
