/*
 * Serializable outcome of one answer: correctness, chosen option, indexes and the answered
 * QuestionModel.
 */
package com.belvera.module;

import java.io.Serializable;

public class QuestionResult implements Serializable{
	private static final long serialVersionUID = 1L;
	public boolean isRight;
	public String selected_option;
	public String wiki_id;
	public int question_id;
	public int question_index;
	public QuestionModel question;
	

}
