/*
 * Serializable question record with four option strings and a correct_option; without
 * @SerializedName, JSON keys read by Gson must equal the field names.
 */
package com.belvera.module;

import java.io.Serializable;

public class QuestionModel implements Serializable{
	public int question_id;
	public String question;
	public String option_a;
	public String option_b;
	public String option_c;
	public String option_d;
	public String correct_option;
	public String wiki_mark;
	public int answer_times;
	public float fav_rate;
	public String analysis;
	public String [] related_wiki;
	
}
