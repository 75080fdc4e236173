/*
 * Requests product detail for one plan and coach from plan/product_info under
 * ApiConfig.API_BASE_URL, through one HttpApiBase.execute call. The params builder sends both IDs
 * and names ProductDetailInfoDto as the response type. The decorator forwards that DTO only on
 * success and passes Volley errors through unchanged.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.ProductDetailInfoDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;
import com.android.volley.VolleyError;

/**
 * 课程详情相关接口 (Product detail information related APIs)
 */
public class ProductDetailInfoApis {

    /**
     * 获取课程详情 (Fetch product detail)
     *
     * @param planId    课程ID (plan ID)
     * @param coachId   教练ID (coach ID)
     */
    public static void fetchProductDetail(final String planId, final String coachId, ApiBaseCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "plan/product_info", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // Both IDs are passed through as the caller gave them; this method does no
                // checking of its own.
                params.put("plan_id", planId);
                params.put("coach_id", coachId);
            }
            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return ProductDetailInfoDto.class;
            }
        }, new ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                // Failed replies get no onSuccess call here; the cast relies on getResponseClass
                // returning ProductDetailInfoDto.
                if (response.isSucceeded()) {
                    ProductDetailInfoDto dto = (ProductDetailInfoDto) response;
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
