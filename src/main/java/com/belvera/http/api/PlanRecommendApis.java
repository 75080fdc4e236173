/*
 * Requests recommended plans for one tag from plan/recommend_list under ApiConfig.API_BASE_URL,
 * through a single HttpApiBase.execute call. The params builder sends the tag ID and names
 * PlanRecommendDto as the response type. The decorator forwards that DTO only on success and
 * passes Volley errors through unchanged.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.PlanRecommendDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;
import com.android.volley.VolleyError;

/**
 * 课程推荐相关接口 (Plan recommendation related APIs)
 */
public class PlanRecommendApis {

    /**
     * 获取推荐课程 (Fetch recommended plans by tag)
     *
     * @param tagId 标签ID (tag ID)
     */
    public static void fetchRecommendPlans(final int tagId, ApiBaseCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "plan/recommend_list", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // The int tag ID is sent as decimal text via concatenation, so a tagId of 12 goes
                // out as "12".
                params.put("tag_id", "" + tagId);
            }
            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return PlanRecommendDto.class;
            }
        }, new ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                // Failed replies get no onSuccess call here, and the cast below assumes the
                // response class named above.
                if (response.isSucceeded()) {
                    PlanRecommendDto dto = (PlanRecommendDto) response;
                    callback.onSuccess(dto);
                }
            }
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }
}
