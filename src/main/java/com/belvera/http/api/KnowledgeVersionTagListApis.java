/*
 * Loads a subject's knowledge tags for a book version and splits them by level into three static
 * lists, keeping a JSON copy of each in shared preferences. loadVersionTags empties the lists,
 * then either requests tag/version_tag_list or, when the network is down or cacheOnly is set,
 * reads the cached JSON back at once. A network error also restores the cached lists before the
 * error is reported. Results live only in the static fields, which getLevel5Tags and getLevel6Tags
 * refill from preferences on each call.
 */
package com.belvera.http.api;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvera.dto.BaseDto;
import com.belvera.dto.KnowledgeTagDto;
import com.belvera.dto.QuestionDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;
import com.belvera.module.KnowledgeTag;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class KnowledgeVersionTagListApis {
    /**
     * Tags whose level is "4"; shared static state that each load rewrites and getLevel4Tags
     * returns.
     */
    public static ArrayList<KnowledgeTag> level4Tags = null;
    public static ArrayList<KnowledgeTag> level5Tags = null;
    /**
     * Every tag whose level is neither "4" nor "5", so a level "3" or "7" tag lands here too.
     */
    public static ArrayList<KnowledgeTag> level6Tags = null;


    // When set, tags are read from the local cache instead of the network.
    public static boolean cacheOnly = false;
    
    /**
     * The cacheOnly argument overwrites the static field for every later reader. The callback gets
     * the server dto on success, a new QuestionDto on the cache path and the VolleyError on
     * failure. The tags themselves are read from the static lists.
     */
    public static void loadVersionTags(final String subjectId, final String bookVersion, boolean cacheOnly, final Context context,
                                     final ApiBaseCallback callback) {
    	KnowledgeVersionTagListApis.cacheOnly = cacheOnly;
        // Existing lists are cleared in place, not replaced, so a list a caller obtained earlier
        // is emptied too; without clearing, a second load would append duplicates.
        if (level4Tags == null) {
            level4Tags = new ArrayList<>();
        } else {
            level4Tags.clear();
        }

        if (level5Tags == null) {
            level5Tags = new ArrayList<>();
        } else {
            level5Tags.clear();
        }
        if (level6Tags == null) {
            level6Tags = new ArrayList<>();
        } else {
            level6Tags.clear();
        }
        // The static field was just set from the argument, so the argument alone decides whether
        // the network is skipped.
        if (NetworkUtils.isNetworkAvailable() && !KnowledgeVersionTagListApis.cacheOnly) {
            HttpApiBase.ApiCallbackDecorator apiCallback = new HttpApiBase.ApiCallbackDecorator(callback) {
                @Override
                public void onSuccess(BaseDto dto) {
                    // Only a succeeded response fills, stores and forwards; otherwise the callback
                    // is not called at all.
                    if (dto.isSucceeded()) {
                        for (KnowledgeTag item : ((KnowledgeTagDto)dto).knowledgeTags) {
                            // Example: levels "4", "5" and "2" go to level4Tags, level5Tags and
                            // level6Tags in that order.
                            if (item.level.equals("4")) {
                                level4Tags.add(item);
                            } else if (item.level.equals("5")) {
                                level5Tags.add(item);
                            } else {
                            	level6Tags.add(item);
                            }
                        }
                        Gson gson = new Gson();
                        String l4List = gson.toJson(level4Tags);
                        String l5List = gson.toJson(level5Tags);
                        String l6List = gson.toJson(level6Tags);
                        // The level 4 list is stored under tag_profile_, not a level key. For
                        // subject "2" the keys are tag_profile_2, tag_level5_2 and tag_level6_2,
                        // which the cache path and getters read back.
                        SharedPreferencesUtil.putPreference(context, "tag_profile_" + subjectId, l4List);
                        SharedPreferencesUtil.putPreference(context, "tag_level5_" + subjectId, l5List);
                        SharedPreferencesUtil.putPreference(context, "tag_level6_" + subjectId, l6List);
                        callback.onSuccess(dto);
                    }
                }
                @Override
                public void onError(VolleyError volleyError) {
                    // Fall back to the cached tag lists.
                    Gson gson = new Gson();
                    String l4List = (String)SharedPreferencesUtil.getPreference(context, "tag_profile_" + subjectId, "");
                    String l5List = (String)SharedPreferencesUtil.getPreference(context, "tag_level5_" + subjectId, "");
                    String l6List = (String)SharedPreferencesUtil.getPreference(context, "tag_level6_" + subjectId, "");

                    // These lines assign new list objects instead of refilling the cleared ones,
                    // so references taken earlier keep pointing at the emptied lists.
                    level4Tags = gson.fromJson(l4List, new TypeToken<ArrayList<KnowledgeTag>>(){}.getType());
                    level5Tags = gson.fromJson(l5List, new TypeToken<ArrayList<KnowledgeTag>>(){}.getType());
                    level6Tags = gson.fromJson(l6List, new TypeToken<ArrayList<KnowledgeTag>>(){}.getType());
                    // The error is forwarded only after the lists are restored, so the callback
                    // can already read the cached tags.
                    callback.onError(volleyError);
                }
            };
        
            String url = ApiConfig.API_BASE_URL + "tag/version_tag_list";
            HttpApiBase.execute(url, new ApiParamsBuilder() {
                @Override
                public void populateParams(RequestParams mParams) {
                    mParams.put("subject_id", subjectId);
                    mParams.put("book_version", bookVersion);
                }
                @Override
                public Class<? extends BaseDto> getResponseClass() {
                    return KnowledgeTagDto.class;
                }
            }, apiCallback);
        } else {
            Gson gson = new Gson();
            String l4List = (String)SharedPreferencesUtil.getPreference(context, "tag_profile_" + subjectId, "");
            String l5List = (String)SharedPreferencesUtil.getPreference(context, "tag_level5_" + subjectId, "");
            String l6List = (String)SharedPreferencesUtil.getPreference(context, "tag_level6_" + subjectId, "");

            // The anonymous TypeToken gives Gson the element type KnowledgeTag, which a plain
            // ArrayList class would lose.
            level4Tags = gson.fromJson(l4List, new TypeToken<ArrayList<KnowledgeTag>>(){}.getType());
            level5Tags = gson.fromJson(l5List, new TypeToken<ArrayList<KnowledgeTag>>(){}.getType());
            level6Tags = gson.fromJson(l6List, new TypeToken<ArrayList<KnowledgeTag>>(){}.getType());
            // Signals completion with an empty QuestionDto rather than tag data; callers must take
            // the tags from the static lists.
            callback.onSuccess(new QuestionDto());
        }
    }

    /**
     * Returns the static list without reloading, so it is null before the first load and holds
     * whatever the latest load left.
     */
    public static ArrayList<KnowledgeTag> getLevel4Tags() {
        return level4Tags;
    }

    public static ArrayList<KnowledgeTag> getLevel5Tags(Context context, int subjectId, String bookVersion) {
        Gson gson = new Gson();
        // Keys by the int subject id, so subject 3 reads tag_level5_3, the same key
        // loadVersionTags writes for subjectId "3"; the result also replaces the static
        // level5Tags.
        String l5List = (String)SharedPreferencesUtil.getPreference(context, "tag_level5_" + subjectId, "");
        level5Tags = gson.fromJson(l5List, new TypeToken<ArrayList<KnowledgeTag>>(){}.getType());

    	return level5Tags;
    }
    
    public static ArrayList<KnowledgeTag> getLevel6Tags(Context context, int subjectId, String bookVersion) {
        Gson gson = new Gson();
    	// Works like getLevel5Tags but with the tag_level6_ key, and it replaces the static
    	// level6Tags too.
    	String l6List = (String)SharedPreferencesUtil.getPreference(context, "tag_level6_" + subjectId, "");
        level6Tags = gson.fromJson(l6List, new TypeToken<ArrayList<KnowledgeTag>>(){}.getType());
    	return level6Tags;
    }
}
