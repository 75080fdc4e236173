/*
 * Builds coupon requests against paths under ApiConfig.API_BASE_URL, and each method makes one
 * call to HttpApiBase.execute. Every call pairs an anonymous ApiParamsBuilder with an
 * ApiCallbackDecorator. The builder fills the request parameters and names the DTO class to
 * expect. The decorator passes the caller's callback the cast DTO only when the response reports
 * success, and forwards Volley errors unchanged. The methods keep no shared state, so no call
 * order is required.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.PlanCouponDto;
import com.belvera.dto.PlanUserCouponDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;
import com.android.volley.VolleyError;

/**
 * Plan coupon related APIs (课程优惠券相关 API)
 * <p>
 * Provides fetchPlanCoupons, receivePlanCoupon and fetchMyCoupons, fetchPlanUserCoupons
 */
public class PlanCouponApis {

    /**
     * Fetch coupons for a plan category (获取课程优惠券列表)
     */
    public static void fetchPlanCoupons(int planCate, ApiBaseCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "coupon/plan_coupons", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // The int is sent as its decimal text through string concatenation, so a planCate
                // of 3 goes out as "3".
                params.put("plan_cate", "" + planCate);
            }
            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return PlanCouponDto.class;
            }
        }, new ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                // When isSucceeded() is false this override makes no call on callback, so a failed
                // reply produces no onSuccess for the caller from here.
                if (response.isSucceeded()) {
                    // The cast relies on getResponseClass above returning PlanCouponDto; if the
                    // two disagree the cast throws ClassCastException.
                    PlanCouponDto dto = (PlanCouponDto) response;
                    callback.onSuccess(dto);
                }
            }
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Receive plan coupons (领取课程优惠券)
     *
     * @param couponIdList  coupon ID list (优惠券ID列表)
     */
    public static void receivePlanCoupon(final String couponIdList, ApiBaseCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "coupon/receive_plan_coupon", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // The ID list goes out as the single string given; nothing here splits, checks or
                // joins IDs, so its format is up to the caller.
                params.put("coupon_id_list", couponIdList);
            }
            @Override
            public Class<? extends BaseDto> getResponseClass() {
                // Only the base DTO is expected, so the caller learns whether receiving worked but
                // gets no typed payload.
                return BaseDto.class;
            }
        }, new ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                if (response.isSucceeded()) {
                    callback.onSuccess(response);
                }
            }
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Fetch coupons of current user (获取我的优惠券)
     */
    public static void fetchMyCoupons(ApiBaseCallback callback) {
        // Calls the same path as fetchPlanUserCoupons but sends no parameters, which is the only
        // difference between the two requests.
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "coupon/my_coupons", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // no additional parameters
            }
            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return PlanUserCouponDto.class;
            }
        }, new ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                if (response.isSucceeded()) {
                    PlanUserCouponDto dto = (PlanUserCouponDto) response;
                    callback.onSuccess(dto);
                }
            }
            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Fetch coupons of current user for a specific plan (获取我的课程优惠券)
     *
     * @param planId plan ID
     */
    public static void fetchPlanUserCoupons(final String planId, ApiBaseCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "coupon/my_coupons", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // The plan_id parameter is what sets this request apart from fetchMyCoupons; the
                // path, response class and callback handling are the same.
                params.put("plan_id", planId);
            }
            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return PlanUserCouponDto.class;
            }
        }, new ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                if (response.isSucceeded()) {
                    PlanUserCouponDto dto = (PlanUserCouponDto) response;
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
