/*
 * When the reply reports success after the base handling, stores the reminder flag as 1 or 0 on
 * EmailsLoginApis.currentUser and writes the user back to preferences.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;

final class EmailsLoginApis$6 extends HttpApiBase.ApiCallbackDecorator {
        boolean reminder;

        @Override
        public void onSuccess(BaseDto dto) {
            super.onSuccess(dto);
            if(dto.isSucceeded()){
                EmailsLoginApis.currentUser.isReminder = reminder?1:0;
                EmailsLoginApis.saveUser(EmailsLoginApis.currentUser);
            }
        }

        protected EmailsLoginApis$6() {
            super(null);
        }
}
