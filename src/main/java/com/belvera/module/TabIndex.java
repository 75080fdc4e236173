/*
 * Holds one tab position, read from the JSON key sequence.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class TabIndex extends BaseModule {
	private static final long serialVersionUID = 1L;
	@SerializedName("sequence")
	public int position;
}
