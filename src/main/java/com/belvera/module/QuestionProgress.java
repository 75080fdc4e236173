/*
 * Holds two counts read from JSON, question_num and practised, each staying 0 when its key is
 * missing.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class QuestionProgress extends BaseModule{

	private static final long serialVersionUID = -1535071259387182099L;
	@SerializedName("question_num")
	public int question_num;
	@SerializedName("practised")
	public int practised;
}
