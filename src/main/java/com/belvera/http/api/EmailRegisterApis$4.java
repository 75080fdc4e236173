/*
 * Describes the upload-token request for EmailRegisterApis.fetchUploadToken: it sends no
 * parameters, and the reply is parsed as UploadToken for EmailRegisterApis$5 to read.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.UploadToken;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

final class EmailRegisterApis$4 extends HttpApiBase.ApiParamsBuilder {
    

                    @Override
                    public void populateParams(RequestParams params) {
                    }

                    @Override
                    public Class<? extends BaseDto> getResponseClass() {
                        return UploadToken.class;
                    }
                }
