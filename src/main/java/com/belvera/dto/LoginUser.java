/*
 * Maps "response_data" to the User and a top-level "token" field by name.
 */
package com.belvera.dto;

import com.google.gson.annotations.SerializedName;
import com.belvera.module.User;

public class LoginUser extends BaseDto {
    public String token;
    
    @SerializedName("response_data")
    public User user;
}
