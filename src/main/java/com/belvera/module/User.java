/*
 * User profile read from JSON. Several fields take a JSON key different from their name, while
 * unannotated ones such as name, year and qiniuToken need keys spelled exactly like the field.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class User extends BaseModule {
    private static final long serialVersionUID = 357655576601014842L;
    @SerializedName("phone")
    public String phone;
    @SerializedName("email")
    public String email;
    /**
     * qqFigureUrl is filled from the avatar key.
     */
    @SerializedName("avatar")
    public String qqFigureUrl;
    @SerializedName("user_id")
    public String id;
    /**
     * token is filled from session_id, and id above it from user_id.
     */
    @SerializedName("session_id")
    public String token;
    @SerializedName("nickname")
    public String nickname;
    public String name;
    public String year;
    public String weixin_open_id;
    public String weixin_nickname;
    public int phone_verified;
    @SerializedName("reminder_value")
    public int isReminder;
    public String qiniuToken;
    @SerializedName("phone_mask")
    public String phone_mask;
    public String education_phase;
    @SerializedName("check_in_days")
    public int check_in_days;
}
