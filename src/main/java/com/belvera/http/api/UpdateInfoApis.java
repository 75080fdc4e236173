/*
 * Asks discover/app_new_version for update information with no parameters and passes the reply,
 * parsed as UpdateInfoDto, to the caller's callback.
 */
package com.belvera.http.api;

import com.belvera.dto.UpdateInfoDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

public class UpdateInfoApis {

    public static void checkAppUpdate(HttpApiBase.RequestCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "discover/app_new_version", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {

            }

            @Override
            public Class<? extends UpdateInfoDto> getResponseClass() {
                return UpdateInfoDto.class;
            }
        }, callback);
    }
}
