/*
 * Gson model mapping the open_set_id key onto the field open_id.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class OpenSetId extends BaseModule {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("open_set_id")
	public String open_id;
}
