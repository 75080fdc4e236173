/*
 * Request builder with no parameters that leaves the response class to the base builder.
 */
package com.belvera.http.api;

import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

final class EmailsLoginApis$8 extends HttpApiBase.ApiParamsBuilder {

        @Override
        public void populateParams(RequestParams params) {
        }
    }
