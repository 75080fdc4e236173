/*
 * Gson model with two strings: the admission text and a banner URL.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class PlanAdmission extends BaseModule {
	 
	private static final long serialVersionUID = -8821812208294645463L;
	
	@SerializedName("admission")
	public String admission;
	
	@SerializedName("banner_url")
	public String banner_url;
}
