/*
 * Gson model of a book version and its two default markers.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

public class BookVersion extends BaseModule {
    private static final long serialVersionUID = -1364471003706419253L;
    
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("tb_default")
    public int tb_default;
    @SerializedName("gk_default")
    public int gk_default;
    
    /**
     * description and selected carry no annotation, so Gson matches them by field name. selected
     * stays false when absent.
     */
    public String description;

    public boolean selected = false;
}
