package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.MySelectedPlanDto;
import com.belvera.dto.ProductForNewPlanDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;
import com.android.volley.VolleyError;

/**
 * Product for new plan related APIs
 * <p>
 * Provides fetchProductsForNewPlan and fetchMyPlan
 */
public class ProductForNewPlanApis {

    /**
     * Fetch products for a plan category (获取创建计划时选择课程的信息)
     *
     * @param planCate plan category
     * @param page     page number
     */
    public static void fetchProductsForNewPlan(final String planCate, final int page, ApiBaseCallback callback) {
        // This endpoint is shared with fetchProductsBySubject, which adds only subject_id.
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "plan/product_list", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // planCate is a String here, while the coupon API takes an int plan_cate. It is
                // passed through untouched.
                params.put("plan_cate", planCate);
                // page goes out as a decimal string, for example 2 becomes "2". No lower bound is
                // enforced.
                params.put("page", "" + page);
            }
            @Override
            public Class<? extends BaseDto> getResponseClass() {
                // Both product_list calls parse into the same class, since they share an endpoint.
                return ProductForNewPlanDto.class;
            }
        }, new ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                // An unsucceeded response invokes no callback at all.
                if (response.isSucceeded()) {
                    ProductForNewPlanDto dto = (ProductForNewPlanDto) response;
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
     * Fetch products for a plan category and subject (获取创建计划时选择课程的信息)
     * <p>
     * This method filters products by subject ID
     *
     * @param planCate  plan category
     * @param page      page number
     * @param subjectId subject ID to filter by (传入 subject_id 来按科目过滤课程)
     */
    public static void fetchProductsBySubject(final String planCate, final int page, final int subjectId, ApiBaseCallback callback) {
        // This is the same path as fetchProductsForNewPlan. Results are narrowed by subject_id.
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "plan/product_list", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("plan_cate", planCate);
                params.put("page", "" + page);
                // subject_id is always sent, even for 0, for example 0 becomes "0".
                params.put("subject_id", "" + subjectId);
            }
            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return ProductForNewPlanDto.class;
            }
        }, new ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                // As above, the callback is called only for a succeeded response.
                if (response.isSucceeded()) {
                    ProductForNewPlanDto dto = (ProductForNewPlanDto) response;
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
     * Fetch current user's selected learning plan (获取我的学习计划的内容)
     */
    public static void fetchMyPlan(ApiBaseCallback callback) {
        // The raw callback is passed directly with no decorator, so isSucceeded() is not checked
        // here. The caller receives every parsed response, including unsucceeded ones.
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "plan/my_plan", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // no additional parameters
            }
            @Override
            public Class<? extends BaseDto> getResponseClass() {
                // The caller must cast to MySelectedPlanDto itself, since nothing here casts it.
                return MySelectedPlanDto.class;
            }
        }, callback);
    }
}
