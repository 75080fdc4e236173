/*
 * Gson model of one comment: its author's nickname and avatar, star count, text, the plan it
 * belongs to and the time it was posted.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class CoachComment extends BaseModule {
    private static final long serialVersionUID = 720847125697949526L;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("stars")
    public int stars;

    @SerializedName("post_time")
    public long post_time;

    @SerializedName("plan_id")
    public String plan_id;

    @SerializedName("content")
    public String content;

    @SerializedName("nickname")
    public String nickname;
}
