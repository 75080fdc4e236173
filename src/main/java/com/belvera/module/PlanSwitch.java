/*
 * Gson model that reads the JSON key "switch", which is a Java keyword, into the field planSwitch.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class PlanSwitch extends BaseModule {

	@SerializedName("switch")
	public String planSwitch;
}
