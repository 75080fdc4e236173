/*
 * Gson model whose only field, favored, is read from JSON as a string.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class OpenSetHasFavor extends BaseModule{

	private static final long serialVersionUID = 5757548711263133891L;
	
	@SerializedName("favored")
	public String favored;
	
}
