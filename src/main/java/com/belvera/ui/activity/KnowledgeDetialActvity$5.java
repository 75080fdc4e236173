/*
 * Handles a CheckInDto response that may carry a ShareUrl; when one is present, the activity
 * shares the wiki through shareWiki.
 */
package com.belvera.ui.activity;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CheckInDto;
import com.belvera.http.HttpApiBase;
import com.belvera.module.ShareUrl;

class KnowledgeDetialActvity$5 extends HttpApiBase.ApiBaseCallback {
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$5(KnowledgeDetialActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseDto dto) {
        CheckInDto checkInDto = (CheckInDto)dto;
        ShareUrl shareUrl = checkInDto.url;
        // Without a url nothing is shared and super.onSuccess is skipped; with one, shareWiki runs
        // before the base handler.
        if (shareUrl != null) {
            this.activity.shareWiki(shareUrl);
            super.onSuccess(dto);
        }
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
    }
}
