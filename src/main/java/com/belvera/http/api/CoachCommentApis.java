/*
 * Submits and reads a course's user feedback through three endpoints: writing a comment, listing
 * comments and listing reviews. Each method wraps the caller's ApiBaseCallback in an
 * ApiCallbackDecorator whose overrides call the caller directly rather than the base. onSuccess is
 * gated on the response's isSucceeded flag. Replies decode as BaseDto for the write,
 * CoachCommentDto for the comment list and CoachReviewDto for the review list.
 */
package com.belvera.http.api;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CoachCommentDto;
import com.belvera.dto.CoachReviewDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;

/**
 * 教练点评相关接口
 */
public class CoachCommentApis {

    /**
     * 用户点评提交
     * @param planId 课程ID
     * @param stars 星级分
     * @param content 评论文字
     * @param proxyCallback 回调接口
     */
    public static void writeComment(final String planId, final int stars, final String content, final ApiBaseCallback proxyCallback){
        // Unlike the other wrappers, this one skips super and calls the caller's onSuccess
        // directly, and only when the server reports success; a response that is not successful
        // reaches the caller's onError alone, from HttpApiBase.
        ApiCallbackDecorator decorator = new ApiCallbackDecorator(proxyCallback) {
            @Override
            public void onSuccess(BaseDto response) {
                if (response.isSucceeded()){
                    proxyCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network errors always reach the caller.
                proxyCallback.onError(error);
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "plan/write_comment", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("plan_id", planId);
                // stars becomes its decimal text, so a four-star rating is sent as "4". Nothing
                // here checks its range.
                params.put("stars", stars + "");
                params.put("content", content);
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                // A plain BaseDto is enough, since only isSucceeded is read from the reply.
                return BaseDto.class;
            }
        }, decorator);
    }

    /**
     * 获取点评列表
     * @param planId 课程id
     * @param type
     * @param proxyCallback
     */
    public static void getComments(final String planId, final String type, final ApiBaseCallback proxyCallback){
        // Responses that are not successful reach the caller's onError alone, as in writeComment.
        ApiCallbackDecorator decorator = new ApiCallbackDecorator(proxyCallback) {
            @Override
            public void onSuccess(BaseDto response) {
                if (response.isSucceeded()){
                    proxyCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(VolleyError error) {
                proxyCallback.onError(error);
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "plan/comments", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("plan_id", planId);
                // type is passed through as given; this class sets no limits on its values.
                params.put("type", type);
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return CoachCommentDto.class;
            }
        }, decorator);
    }

    /**
     * Reads the review list for a plan, sending lastId along with planId and type. The same gated
     * decorator as getComments decides whether the caller hears of the result.
     */
    public static void getReviews(final String lastId, final String planId, final String type, final ApiBaseCallback proxyCallback){
        ApiCallbackDecorator decorator = new ApiCallbackDecorator(proxyCallback) {
            @Override
            public void onSuccess(BaseDto response) {
                // Only a response for which isSucceeded() is true reaches the caller's onSuccess.
                // Otherwise this method returns without calling it.
                if (response.isSucceeded()){
                    proxyCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Errors go straight to the caller, skipping the base decorator's onError.
                proxyCallback.onError(error);
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "plan/reviews", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // All three values are strings and go out unchanged under their snake_case keys.
                params.put("last_id", lastId);
                params.put("plan_id", planId);
                params.put("type", type);
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return CoachReviewDto.class;
            }
        }, decorator);
    }
}
