/*
 * Gson model of one homework practice entry: its practice and subject ids, its name, the total
 * question count and the count of finished questions.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class HomeWorkPractice extends BaseModule{

	private static final long serialVersionUID = -7950881430459050604L;
	@SerializedName("practice_id")
	public int practice_id;
	@SerializedName("subject_id")
	public int subject_id;
	@SerializedName("practice_name")
	public String practice_name;
	@SerializedName("question_num")
	public int question_num;
	@SerializedName("finished_num")
	public int finished_num;

}
