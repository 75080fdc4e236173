/*
 * Fills in no request parameters and keeps the inherited response class.
 */
package com.belvera.http.api;

import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;

final class EmptyParamsBuilder extends ApiParamsBuilder {

    @Override
    public void populateParams(RequestParams params) {
    }
}
