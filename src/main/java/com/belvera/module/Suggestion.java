/*
 * Wraps one suggestion string read from the JSON key suggestion.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class Suggestion extends BaseModule {

	private static final long serialVersionUID = -8319015136291530088L;
	@SerializedName("suggestion")
	public String suggestion;
}
