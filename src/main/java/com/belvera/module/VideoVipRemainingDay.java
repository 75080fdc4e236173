/*
 * Holds a single int read from the JSON key vip_remaining_days, 0 when that key is absent.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class VideoVipRemainingDay extends BaseModule {
    private static final long serialVersionUID = -7957503251163791232L;
    @SerializedName("vip_remaining_days")
    public int vip_remaining_days;
}
