/*
 * Plain holder of a title, url, keywords and description used for sharing.
 */
package com.belvera.module;

public class ShareUrl {

	public String title;
	public String url;
	public String keywords;
	public String desc;
}
