/*
 * Requests the sale promotion list from plan/sales_promotion under ApiConfig.API_BASE_URL with no
 * parameters, via one HttpApiBase.execute call. The decorator gives the caller a
 * PlanSalePromotionDto only when the response reports success, and forwards Volley errors
 * unchanged.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.PlanSalePromotionDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;
import com.android.volley.VolleyError;

/**
 * 课程促销活动相关接口 (Plan sale promotion related APIs)
 */
public class PlanSalePromotionApis {

    /**
     * 获取促销活动列表 (Fetch sale promotion list)
     */
    public static void fetchSalePromotions(ApiBaseCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "plan/sales_promotion", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // no additional parameters
            }
            @Override
            public Class<? extends BaseDto> getResponseClass() {
                // This class must match the cast in onSuccess; otherwise the cast throws
                // ClassCastException.
                return PlanSalePromotionDto.class;
            }
        }, new ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                // When isSucceeded() is false, this override makes no call on callback.
                if (response.isSucceeded()) {
                    PlanSalePromotionDto dto = (PlanSalePromotionDto) response;
                    callback.onSuccess(dto);
                }
            }
            @Override
            public void onError(VolleyError error) {
                // Errors skip the success check and reach the caller as received.
                callback.onError(error);
            }
        });
    }
}
