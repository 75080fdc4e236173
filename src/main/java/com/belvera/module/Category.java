/*
 * Holds one category and converts it to and from a flat JSON string by hand with org.json.
 * toObject reads back exactly the four keys toString writes.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Category extends BaseModule {
    private static final long serialVersionUID = 1901551535471345189L;

    @SerializedName("cate_id")
    public int cate_id;

    @SerializedName("cate_name")
    public String cate_name;

    @SerializedName("cate_desc")
    public String cate_desc;

    @SerializedName("logo")
    public String logo;

    public static String toString(Category category) {
        HashMap<String, String> data = new HashMap<String, String>();
        // cate_id is stored as text, e.g. 7 becomes "7"; toObject turns it back into an int with
        // Integer.valueOf.
        data.put("cate_id", category.cate_id + "");
        data.put("cate_name", category.cate_name);
        data.put("cate_desc", category.cate_desc);
        data.put("logo", category.logo);

        JSONObject object = new JSONObject(data);

        return object.toString();
    }

    public static Category toObject(String json) {
        Category category = new Category();

        try {
            JSONObject object = new JSONObject(json);

            // A missing key makes getString throw JSONException, which yields null below. A
            // non-numeric cate_id throws NumberFormatException instead, which is not caught and
            // reaches the caller.
            category.cate_id = Integer.valueOf(object.getString("cate_id"));
            category.cate_name = object.getString("cate_name");
            category.cate_desc = object.getString("cate_desc");
            category.logo = object.getString("logo");
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }

        return category;
    }
}
