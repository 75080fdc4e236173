/*
 * Wraps three video endpoints: setting home-page visibility for a list of wiki ids, listing
 * recommendations for a list of wiki ids, and fetching one of the user's videos by id. Each call
 * builds its parameters and names its reply class. It then passes the caller's callback through a
 * decorator whose onSuccess only calls super.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.VideoDetailDto;
import com.belvera.dto.VideoHomePageVisibilityDto;
import com.belvera.dto.VideoRecommendDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

public class VideoRecommendApis {

    /**
     * wikiIdList is sent unchanged as one string under "wiki_id_list", and its format is left to
     * the caller. The reply is parsed as VideoHomePageVisibilityDto.
     */
    public static void setHomePageVisibility(final String wikiIdList, HttpApiBase.RequestCallback callback) {
        HttpApiBase.ApiCallbackDecorator callback1 = new HttpApiBase.ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                super.onSuccess(response);
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "video/visibility_on_homepage", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("wiki_id_list", wikiIdList);
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return VideoHomePageVisibilityDto.class;
            }
        }, callback1);
    }


    /**
     * Sends the same "wiki_id_list" parameter as setHomePageVisibility, but to the recommended
     * list endpoint, and parses the reply as VideoRecommendDto.
     */
    public static void getRecommendedVideos(final String wikiIdList, HttpApiBase.RequestCallback callback) {
        HttpApiBase.ApiCallbackDecorator callback1 = new HttpApiBase.ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                super.onSuccess(response);
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "video/recommended_list", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("wiki_id_list", wikiIdList);
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return VideoRecommendDto.class;
            }
        }, callback1);
    }

    /**
     * The id goes out as its decimal string under "vid", so 105 becomes "105". The reply is parsed
     * as VideoDetailDto.
     */
    public static void getMyVideoDetail(final int videoId, HttpApiBase.RequestCallback callback) {
        HttpApiBase.ApiCallbackDecorator callback1 = new HttpApiBase.ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                super.onSuccess(response);
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "video/my_detail", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("vid", "" + videoId);
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return VideoDetailDto.class;
            }
        }, callback1);
    }
}
