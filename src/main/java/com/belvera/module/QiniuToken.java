/*
 * Holds one upload token, read from the JSON key upload_token into uploadToken.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class QiniuToken extends BaseModule {

	private static final long serialVersionUID = 357655576601014842L;
	@SerializedName("upload_token")
	public String uploadToken;

}
