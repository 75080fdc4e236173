/*
 * Video entry read from JSON through its annotated fields, plus a hand-written round trip to a
 * JSON string. toString writes seven fields as string values and toObject parses them back. vip
 * and purchased are left out of that string, so a round-tripped object has both at 0.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRecommend extends BaseModule {
    private static final long serialVersionUID = 8721608493449605797L;
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("coin_price")
    public int coin_price;
    @SerializedName("vip")
    public int vip;
    @SerializedName("purchased")
    public int purchased;
    @SerializedName("video_url")
    public String video_url;
    @SerializedName("cover_url")
    public String cover_url;
    @SerializedName("duration")
    public long duration;
    @SerializedName("size")
    public long size;

    /**
     * Every value is stored as a string, numbers through concatenation with "", so id 12 becomes
     * "12". A null video throws NullPointerException.
     */
    public static String toString(VideoRecommend video) {
        Map<String, String> data = new HashMap<String,
                String>();
        data.put("id", "" + video.id);
        data.put("name", video.name);
        data.put("video_url", video.video_url);
        data.put("cover_url", video.cover_url);
        data.put("duration", "" + video.duration);
        data.put("size", "" + video.size);
        data.put("coin_price", "" + video.coin_price);
        JSONObject obj = new JSONObject(data);
        return obj.toString();
    }

    public static VideoRecommend toObject(String data) {
        VideoRecommend video = new VideoRecommend();
        try {
            JSONObject obj = new JSONObject(data);
            // Numbers are parsed from their string form, and a value that is not a number throws
            // NumberFormatException, which the JSONException catch does not handle.
            video.id = Integer.valueOf(obj.getString("id"));
            video.name = obj.getString("name");
            video.video_url = obj.getString("video_url");
            video.cover_url = obj.getString("cover_url");
            video.duration = Long.valueOf(obj.getString("duration"));
            video.size = Long.valueOf(obj.getString("size"));
            video.coin_price = Integer.valueOf(obj.getString("coin_price"));
        } catch (JSONException e) {
            // A missing key or malformed text ends here and makes the method return null instead
            // of a partly filled object.
            video = null;
            e.printStackTrace();
        }
        return video;
    }
}
