/*
 * Details of one video read from JSON: int flags vip and purchased, a list of related wiki ids,
 * and VideoQuestionRecord entries under question_data, with each list left null when absent.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoDetail extends BaseModule {
    private static final long serialVersionUID = -2969461320475433388L;
    @SerializedName("id")
    public int id;
    @SerializedName("vip")
    public int vip;
    @SerializedName("purchased")
    public int purchased;
    @SerializedName("related_wiki")
    public ArrayList<Integer> related_wiki;
    @SerializedName("question_data")
    public ArrayList<VideoQuestionRecord> question_data;
}
