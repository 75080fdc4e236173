/*
 * Gson model of a list of reviews plus the totals the server sends beside it.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoachReviewList extends BaseModule {
    private static final long serialVersionUID = 6479464081773387960L;

    @SerializedName("review_list")
    public ArrayList<CoachReview> reviewList;

    /**
     * amount, good_num and bad_num are read as sent, not computed from reviewList.
     */
    @SerializedName("amount")
    public int amount;
    
    @SerializedName("good_num")
    public int good_num;
    
    @SerializedName("bad_num")
    public int bad_num;
}
