/*
 * Holds one int read from the JSON key visibility, 0 when that key is absent.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class VideoHomePageVisibility extends BaseModule {

	private static final long serialVersionUID = 8704733350623510436L;
	@SerializedName("visibility")
	public int visibility;
}
