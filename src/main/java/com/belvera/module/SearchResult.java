/*
 * One search hit pointing at a wiki entry, holding its id, category id and name, title and
 * content, all as strings read from snake_case JSON keys.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class SearchResult  extends BaseModule {

	private static final long serialVersionUID = 5967626909039986408L;
	@SerializedName("wiki_id")
	public String wikiId;
	@SerializedName("wiki_cat_id")
	public String wikiCatId;
	@SerializedName("wiki_title")
	public String wikiTitle;
	@SerializedName("wiki_content")
	public String wikiContent;
	@SerializedName("wiki_cat_name")
	public String wikiCatName;
}
