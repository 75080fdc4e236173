/*
 * Fetches activity banner data for a given app version, decodes it as BannerInfoDto and passes the
 * caller's callback through unwrapped.
 */
package com.belvera.http.api;

import com.belvera.dto.BannerInfoDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.HttpApiBase.RequestCallback;
import com.belvera.http.RequestParams;

/**
 * 通知相关
 */
public class BannerApis {

    /**
     * 获取活动信息
     */
    public static void getActivityBanners(final int versionCode, final String versionName, RequestCallback callback){
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "notification/activity", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // The int becomes text by string concatenation, so a versionCode of 12 is sent as
                // "12". versionName goes out as given.
                params.put("version_code", versionCode + "");
                params.put("version_name", versionName);
            }

            @Override
            public Class<? extends BannerInfoDto> getResponseClass() {
                return BannerInfoDto.class;
            }
        }, callback);
    }
}
