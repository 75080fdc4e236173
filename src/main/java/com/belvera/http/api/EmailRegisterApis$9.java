/*
 * Sends whatever registrationId holds when populateParams runs as the "registration_id" parameter.
 */
package com.belvera.http.api;

import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

final class EmailRegisterApis$9 extends HttpApiBase.ApiParamsBuilder {

		String registrationId;
		@Override
		public void populateParams(RequestParams params) {
			params.put("registration_id",registrationId);
		}
}
