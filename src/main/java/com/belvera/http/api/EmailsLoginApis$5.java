/*
 * Copies the token from the upload-token reply onto the cached EmailsLoginApis.currentUser and
 * persists it. A reply without the nested token object leaves the user unchanged.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.UploadToken;
import com.belvera.http.HttpApiBase;

final class EmailsLoginApis$5 extends HttpApiBase.ApiBaseCallback{

		@Override
		public void onSuccess(BaseDto dto) {
			super.onSuccess(dto);
			UploadToken uploadToken = (UploadToken)dto;
            if (uploadToken.qiniuToken == null) {
                return;
            }
            EmailsLoginApis.currentUser.qiniuToken = uploadToken.qiniuToken.uploadToken;
            EmailsLoginApis.saveUser(EmailsLoginApis.currentUser);
		}
                    
}
