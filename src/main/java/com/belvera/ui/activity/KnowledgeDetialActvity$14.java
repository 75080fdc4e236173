/*
 * Handles a wiki list response in the same way as KnowledgeDetialActvity$1 on success: wikiList is
 * replaced, groupList, tagIds and childIds are cleared, and showWikiList runs. On failure it also
 * shows a fixed toast to the user, besides the debug log, before falling back to loadLocalWikis.
 */
package com.belvera.ui.activity;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.WikiListDto;
import com.belvera.http.HttpApiBase;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.ToastUtils;

class KnowledgeDetialActvity$14 extends HttpApiBase.ApiBaseCallback {
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$14(KnowledgeDetialActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        DebugTraceTool.debug(this, "\u4ece\u4e91\u7aef\u52a0\u8f7d\u6570\u636e\u5931\u8d25, \u5c1d\u8bd5\u52a0\u8f7d\u6570\u636e\u5e93\u4e2d\u7684\u6570\u636e");
        ToastUtils.showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b");
        this.activity.loadLocalWikis();
    }

    @Override
    public void onSuccess(BaseDto dto) {
        super.onSuccess(dto);
        // A response not marked succeeded leaves every list and the view as they were.
        if (dto.isSucceeded()) {
            WikiListDto listDto = (WikiListDto)dto;
            this.activity.wikiList.clear();
            this.activity.groupList.clear();
            this.activity.tagIds.clear();
            this.activity.childIds.clear();
            this.activity.wikiList.addAll(listDto.wikiList);
            this.activity.showWikiList(this.activity.wikiList);
        }

    }
}
