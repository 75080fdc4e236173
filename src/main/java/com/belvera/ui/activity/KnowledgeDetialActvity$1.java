/*
 * Handles the response to a wiki list request made by KnowledgeDetialActvity. On failure it logs a
 * fixed debug message and falls back to the activity's loadLocalWikis. On a succeeded response it
 * replaces the contents of wikiList, clears groupList, tagIds and childIds, then calls
 * showWikiList with the new list.
 */
package com.belvera.ui.activity;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.WikiListDto;
import com.belvera.http.HttpApiBase;
import com.belvera.utils.DebugTraceTool;

class KnowledgeDetialActvity$1 extends HttpApiBase.ApiBaseCallback {
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$1(KnowledgeDetialActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        DebugTraceTool.debug(this, "\u4ece\u4e91\u7aef\u83b7\u53d6\u6570\u636e\u5931\u8d25,\u5c1d\u8bd5\u4ece\u7f13\u5b58\u4e2d\u52a0\u8f7d\u6570\u636e");
        this.activity.loadLocalWikis();
    }

    @Override
    public void onSuccess(BaseDto dto) {
        super.onSuccess(dto);
        // A response not marked succeeded changes nothing, and the local fallback is not tried in
        // that case.
        if (dto.isSucceeded()) {
            WikiListDto listDto = (WikiListDto)dto;
            // All four collections are cleared together so no entries from an earlier load remain
            // next to the new list.
            this.activity.wikiList.clear();
            this.activity.groupList.clear();
            this.activity.tagIds.clear();
            this.activity.childIds.clear();
            this.activity.wikiList.addAll(listDto.wikiList);
            this.activity.showWikiList(this.activity.wikiList);
        }

    }
}
