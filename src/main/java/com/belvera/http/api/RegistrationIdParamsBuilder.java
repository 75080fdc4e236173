/*
 * Sends one registration_id parameter, taken from the package-visible field, which callers set
 * before the request is built.
 */
package com.belvera.http.api;

import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;

final class RegistrationIdParamsBuilder extends ApiParamsBuilder {
    String registrationId;

    @Override
    public void populateParams(RequestParams params) {
        params.put("registration_id", registrationId);
    }
}
