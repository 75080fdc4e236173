/*
 * Gson model of a wiki entry; the keys wiki_id, tag_id and img map onto the camel-case fields
 * wikiId, tagId and imgUrl, and the other keys map by name.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class HomeWorkWikiData extends BaseModule {

	private static final long serialVersionUID = -534745911812220747L;

	@SerializedName("wiki_id")
	public int wikiId;
	
	@SerializedName("tag_id")
	public int tagId;
	
	@SerializedName("title")
	public String title;
	
	@SerializedName("img")
	public String imgUrl;
	
	@SerializedName("subtitle")
	public String subtitle;
	
	@SerializedName("content")
	public String content;
}
