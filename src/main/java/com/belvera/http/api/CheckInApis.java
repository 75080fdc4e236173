/*
 * Sends two user actions to the server, both decoded as CheckInDto: a daily check-in with study
 * counts, and a wiki share by tag. Callbacks are passed through unwrapped.
 */
package com.belvera.http.api;

import com.belvera.dto.CheckInDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.HttpApiBase.RequestCallback;
import com.belvera.http.RequestParams;

/**
 * 打卡相关api
 */
public class CheckInApis {

    /**
     * 打卡接口
     */
    public static void checkIn(final int remembered, final int days, final int completed, final String words, RequestCallback callback){
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "user/check_in", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // Each int becomes text by concatenation, so completed 20 is sent as "20".
                // Likewise, words + "" turns a null into the text "null".
                params.put("days", days + "");
                params.put("completed", completed + "");
                params.put("remembered", remembered + "");
                params.put("words", words + "");
                // The avatar URL is read from UserApis.getCurrentUser() each time the parameters
                // are populated. A non-null current user is needed at that point, or the field
                // access throws NullPointerException.
                params.put("avatar", UserApis.getCurrentUser().qqFigureUrl);
            }

            @Override
            public Class<? extends CheckInDto> getResponseClass() {
                return CheckInDto.class;
            }
        }, callback);
    }

    /**
     * 分享接口.
     */
    public static void shareWiki(final int tagId, RequestCallback callback){
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "wiki/wiki_share", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // The tag id is the only parameter, sent as its decimal text.
                params.put("tag_id", tagId + "");
            }

            @Override
            public Class<? extends CheckInDto> getResponseClass() {
                return CheckInDto.class;
            }
        }, callback);
    }
}
