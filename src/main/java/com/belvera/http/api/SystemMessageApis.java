/*
 * Sends a version code and version name to notification/broadcast and passes the reply, parsed as
 * SystemMessageDto, to the caller's callback.
 */
package com.belvera.http.api;

import com.belvera.dto.SystemMessageDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

public class SystemMessageApis {
    public static void sendBroadcastMessage(final int versionCode,
                                            final String versionName,
                                            HttpApiBase.RequestCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "notification/broadcast", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // The int is sent as its decimal string, so 57 becomes "57".
                params.put("version_code", "" + versionCode);
                params.put("version_name", versionName);
            }

            @Override
            public Class<? extends SystemMessageDto> getResponseClass() {
                return SystemMessageDto.class;
            }
        }, callback);
    }
}
