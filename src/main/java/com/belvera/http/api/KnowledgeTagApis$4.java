/*
 * Callback decorator that sorts the tags of a succeeded KnowledgeTagDto by level into the static
 * lists of KnowledgeTagApis. It stores each list as JSON in shared preferences keyed by subject,
 * then passes the dto on to its callback field. Errors go straight to that callback.
 */
package com.belvera.http.api;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.belvera.dto.BaseDto;
import com.belvera.dto.KnowledgeTagDto;
import com.belvera.http.HttpApiBase;
import com.belvera.module.KnowledgeTag;
import com.belvera.utils.SharedPreferencesUtil;

final class KnowledgeTagApis$4 extends HttpApiBase.ApiCallbackDecorator {
    Context context;
    String subjectId;
    HttpApiBase.ApiBaseCallback callback;


    @Override
    public void onSuccess(BaseDto dto) {
        // A response that is not succeeded is neither grouped, stored nor forwarded.
        if (dto.isSucceeded()) {
            // Group tags by level: "3", "4", everything else.
            for (KnowledgeTag item : ((KnowledgeTagDto)dto).knowledgeTags) {
                if (item.level.equals("3")) {
                    KnowledgeTagApis.level3Tags.add(item);
                } else if (item.level.equals("4")) {
                    KnowledgeTagApis.level4Tags.add(item);
                } else {
                    KnowledgeTagApis.remainingTags.add(item);
                }
            }
            // Each whole list is serialized, including tags added by earlier calls, since nothing
            // here clears the lists.
            Gson gson = new Gson();
            String l3List = gson.toJson(KnowledgeTagApis.level3Tags);
            String l4List = gson.toJson(KnowledgeTagApis.level4Tags);
            String remainList = gson.toJson(KnowledgeTagApis.remainingTags);
            // Keys end with the subject id, so subject "7" writes tag_profile_7. The prefixes
            // tag_profile_ and tag_level5_ are the same ones KnowledgeVersionTagListApis uses for
            // its level 4 and level 5 lists.
            SharedPreferencesUtil.putPreference(context, "tag_profile_" + subjectId, l3List);
            SharedPreferencesUtil.putPreference(context, "tag_level4_" + subjectId, l4List);
            SharedPreferencesUtil.putPreference(context, "tag_level5_" + subjectId, remainList);
            callback.onSuccess(dto);
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        callback.onError(volleyError);
    }

    /**
     * Passes null as the decorator's wrapped callback; forwarding goes through the callback field
     * instead.
     */
    protected KnowledgeTagApis$4() {
        super(null);
    }
}
