/*
 * Gson model of one review: its id, stars, content, the reviewer's nickname, the plan name and the
 * coach's avatar.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class CoachReview extends BaseModule {
    private static final long serialVersionUID = -4820273971818994427L;

    @SerializedName("id")
    public int id;

    @SerializedName("stars")
    public int stars;

    @SerializedName("plan_name")
    public String plan_name;

    @SerializedName("coach_avatar")
    public String coach_avatar;

    @SerializedName("content")
    public String content;

    @SerializedName("nickname")
    public String nickname;
}
