/*
 * Handles the upload-token reply by copying the token into the cached
 * EmailRegisterApis.currentUser and persisting it. saveUser must have set that user before the
 * reply arrives.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.UploadToken;
import com.belvera.http.HttpApiBase;

final class EmailRegisterApis$5 extends HttpApiBase.ApiBaseCallback{

        @Override
        public void onSuccess(BaseDto dto) {
            super.onSuccess(dto);
            UploadToken uploadToken = (UploadToken)dto;
            EmailRegisterApis.currentUser.qiniuToken = uploadToken.qiniuToken.uploadToken;
            EmailRegisterApis.saveUser(EmailRegisterApis.currentUser);
        }
                    
    }
