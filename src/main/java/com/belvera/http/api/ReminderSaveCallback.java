/*
 * After a success-flagged reply, stores the reminder flag as 1 or 0 on
 * PhoneRegisterApis.currentUser and saves that user. This requires currentUser to be non-null. The
 * base class gets a null delegate.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;

final class ReminderSaveCallback extends ApiCallbackDecorator {

    boolean reminder;
    @Override
    public void onSuccess(BaseDto dto) {
        super.onSuccess(dto);
        if (dto.isSucceeded()) {
            PhoneRegisterApis.currentUser.isReminder = reminder ? 1 : 0;
            PhoneRegisterApis.saveUser(PhoneRegisterApis.currentUser);
        }
    }

    protected ReminderSaveCallback() {
        super(null);
    }
}
