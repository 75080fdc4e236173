/*
 * Sends the reminder field as reminder_value. true becomes "1" and false becomes "0".
 */
package com.belvera.http.api;

import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;

final class ReminderParamsBuilder extends ApiParamsBuilder {
        boolean reminder;

        @Override
        public void populateParams(RequestParams params) {
            params.put("reminder_value", reminder ? "1" : "0");
        }
    }
