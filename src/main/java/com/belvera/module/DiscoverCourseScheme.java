/*
 * Gson model carrying a single integer flag read from the "show" key.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class DiscoverCourseScheme extends BaseModule {

	private static final long serialVersionUID = 6389255403368688809L;
	@SerializedName("show")
	public int show;	
	
}
