/*
 * Gson model of one essay question: its numeric id, the question text and the analysis text.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class EssayQuestion extends BaseModule {

	private static final long serialVersionUID = -3033505886348548362L;
	@SerializedName("id")
	public long id;
	@SerializedName("question")
	public String question;
	@SerializedName("analysis")
	public String analysis;

}
