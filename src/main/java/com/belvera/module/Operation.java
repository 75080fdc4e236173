/*
 * Gson model of one operation entry: a name, a logo and the URL of its content.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class Operation extends BaseModule{

	private static final long serialVersionUID = -1608838439834358948L;

	@SerializedName("name")
	public String name;
	
	@SerializedName("logo")
	public String logo;
	
	@SerializedName("content_url")
	public String content_url;
}
