/*
 * Sends two kinds of feedback to the server: general user feedback with a contact value, and
 * feedback on a wiki tag. Each method builds its URL from ApiConfig.API_BASE_URL, fills the form
 * parameters in an anonymous ApiParamsBuilder, gives BaseDto as the reply class and leaves sending
 * and the callback to HttpApiBase.execute.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;

public class FeedBackApis {

    public static void submitUserFeedback(String contact, String feedbackContent,
                                          final ApiBaseCallback apiCallback) {
        String url = ApiConfig.API_BASE_URL + "user/feedback";
        HttpApiBase.execute(url, new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams mParams) {
                // Both strings are put into the parameters exactly as passed, under the field
                // names contact and feedback_content.
                mParams.put("contact", contact);
                mParams.put("feedback_content", feedbackContent);
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return BaseDto.class;
            }
        }, apiCallback);
    }
    
    public static void submitWikiFeedback(final String tagId, final String content, final ApiBaseCallback callback){
    	String url = ApiConfig.API_BASE_URL + "wiki/feedback";
        HttpApiBase.execute(url, new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams mParams) {
                // The tag id is sent as text as given, alongside the free-text content.
                mParams.put("tag_id", tagId);
                mParams.put("content", content);
            }

            @Override
            public Class<?> getResponseClass() {
                return BaseDto.class;
            }
        }, callback);
    }
    
}
