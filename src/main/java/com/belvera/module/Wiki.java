/*
 * Wiki entry read from JSON with int wikiId and tagId, a title, a subtitle, an image link and
 * content. rawId is filled from native_memo_id, and the class also declares Serializable itself.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Wiki extends BaseModule implements Serializable {

    private static final long serialVersionUID = -3699458094177891878L;
    @SerializedName("wiki_id")
    public int wikiId;
    @SerializedName("tag_id")
    public int tagId;
    @SerializedName("title")
    public String title;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("img")
    public String imgUrl;
    @SerializedName("content")
    public String content;
    @SerializedName("native_memo_id")
    public String rawId;
}
