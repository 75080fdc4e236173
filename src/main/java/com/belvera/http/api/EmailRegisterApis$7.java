/*
 * Sends the reminder setting as the "reminder_value" parameter: "1" when reminderValue is true,
 * otherwise "0", which is also the field's default.
 */
package com.belvera.http.api;

import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

final class EmailRegisterApis$7 extends HttpApiBase.ApiParamsBuilder {
        boolean reminderValue;
        @Override
        public void populateParams(RequestParams params) {
            params.put("reminder_value", reminderValue ? "1" : "0");
        }
}
