/*
 * Gson model of a list of comments plus the totals the server sends beside it.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoachCommentList extends BaseModule {
    private static final long serialVersionUID = -4683404624392254542L;

    @SerializedName("comment_list")
    public ArrayList<CoachComment> commentList;

    /**
     * amount, good_num and bad_num are read as sent, not computed from commentList.
     */
    @SerializedName("amount")
    public int amount;
    
    @SerializedName("good_num")
    public int good_num;
    
    @SerializedName("bad_num")
    public int bad_num;
}
