/*
 * Gson model with one integer read from the "essay_question" key.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class HaveEssayQuestion extends BaseModule{

	private static final long serialVersionUID = 6866317397498215949L;
	
	@SerializedName("essay_question")
	public int essay_question;

}
