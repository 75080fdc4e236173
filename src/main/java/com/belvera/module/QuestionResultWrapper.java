package com.belvera.module;

import java.util.ArrayList;

/**
 * The questions handed to QuestionApis.OnGetQuestionCallback.
 */
public class QuestionResultWrapper {
	public ArrayList<QuestionModel> questions = new ArrayList<QuestionModel>();
}
