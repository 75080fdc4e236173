/*
 * Volley API callback that casts a successful response to an open-set list and reads its first
 * entry when the list is not empty; errors go only to the base callback handler.
 */
package com.belvera.ui.activity;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.OpenSetListDto;
import com.belvera.http.HttpApiBase;
import com.belvera.module.OpenSet;

class AssembleDetailActivity$5 extends HttpApiBase.ApiBaseCallback {
    @Override
    public void onSuccess(BaseDto dto) {
        super.onSuccess(dto);
        // The cast assumes the request was made for an open-set list; any other DTO type throws
        // ClassCastException here.
        OpenSetListDto openSetListDto = (OpenSetListDto) dto;
        if (openSetListDto.list.size() > 0) {
            OpenSet openSet = (OpenSet) openSetListDto.list.get(0);
            if (openSet != null) {
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
    }
}
