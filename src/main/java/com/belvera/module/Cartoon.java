/*
 * Gson model of one cartoon entry, holding its id, url, logo, description, name and publish time.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class Cartoon extends BaseModule {
    private static final long serialVersionUID = -8725753209500700788L;

    @SerializedName("id")
    public int id;

    @SerializedName("url")
    public String url;

    @SerializedName("logo")
    public String logo;

    /**
     * Declared double, so the JSON value may be integral or fractional.
     */
    @SerializedName("publish_time")
    public double publish_time;

    @SerializedName("desc")
    public String desc;

    @SerializedName("name")
    public String name;

}
