/*
 * Requests plan activities from the plan/activity path under ApiConfig.API_BASE_URL with no
 * parameters, through one HttpApiBase.execute call. The decorator hands the caller an OperationDto
 * only when the response reports success, and forwards Volley errors unchanged.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.OperationDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;
import com.android.volley.VolleyError;

/**
 * Plan operation related APIs (获取课程活动)
 * <p>
 * Provides fetchPlanActivities
 */
public class PlanOperationApis {

    /**
     * Fetch plan activities (获取课程活动)
     */
    public static void fetchPlanActivities(ApiBaseCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "plan/activity", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // no additional parameters
            }
            @Override
            public Class<? extends BaseDto> getResponseClass() {
                // The cast in onSuccess below depends on this class; a different type here would
                // make that cast throw ClassCastException.
                return OperationDto.class;
            }
        }, new ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                // A reply that fails isSucceeded() gets no onSuccess call from this override.
                if (response.isSucceeded()) {
                    OperationDto dto = (OperationDto) response;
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
