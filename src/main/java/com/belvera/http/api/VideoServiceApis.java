/*
 * Requests video account data. Each method pairs a parameter builder with a ResponseInterceptor
 * that wraps the caller's callback, then passes URL, builder and wrapper to HttpApiBase.execute.
 * The builder adds no parameters and names the DTO class for the response. ResponseInterceptor
 * only forwards onSuccess to the base decorator, so callers see each response unchanged.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.PurchasedVideosDto;
import com.belvera.dto.VideoVipRemainingDayDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

public class VideoServiceApis {

    public static void getVipRemainingDays(HttpApiBase.RequestCallback callback) {
        HttpApiBase.ApiCallbackDecorator decorator = new VideoServiceApis.ResponseInterceptor(callback);
        HttpApiBase.ApiParamsBuilder builder = new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return VideoVipRemainingDayDto.class;
            }
        };
        // The path is appended straight to API_BASE_URL, so that constant must end with a slash
        // for the URL to be well formed.
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "video/vip_remaining_days",
                builder, decorator);
    }

    /**
     * Same flow as getVipRemainingDays; only this path and PurchasedVideosDto differ.
     */
    public static void getMyPurchasedVideos(HttpApiBase.RequestCallback callback) {
        HttpApiBase.ApiCallbackDecorator decorator = new VideoServiceApis.ResponseInterceptor(callback);
        HttpApiBase.ApiParamsBuilder builder = new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return PurchasedVideosDto.class;
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "video/my_purchased_video",
                builder, decorator);
    }

    //返回值的拦截器
    private static class ResponseInterceptor extends HttpApiBase.ApiCallbackDecorator {

        private ResponseInterceptor(HttpApiBase.RequestCallback callback) {
            super(callback);
        }

        /**
         * Any handling added here applies to both requests, since each method builds its own
         * ResponseInterceptor around its callback.
         */
        @Override
        public void onSuccess(BaseDto response) {
            super.onSuccess(response);
        }

    }
}
