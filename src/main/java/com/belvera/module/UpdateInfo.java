/*
 * Holds version data read from JSON: an int version_code, a version_name, a download_url, a
 * package_size as a double and a change_log, each under the key of the same name.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo extends BaseModule {

	private static final long serialVersionUID = 2142669695873473140L;
	@SerializedName("version_code")
	public int version_code;
	@SerializedName("version_name")
	public String version_name;
	@SerializedName("download_url")
	public String download_url;
	@SerializedName("package_size")
	public double package_size;
	@SerializedName("change_log")
	public String change_log;
}
