/*
 * Builds the register request body from the given username and password, sent as "username" and
 * "password". The reply is parsed as LoginUser so the decorator can read its user field.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.LoginUser;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

final class EmailRegisterApis$2 extends HttpApiBase.ApiParamsBuilder {

				final String username;
				final String password;
				
				EmailRegisterApis$2(final String username, final String password) {
					this.username = username;
					this.password = password;
				}

				@Override
				public void populateParams(RequestParams params) {
					params.put("username", username);
					params.put("password", password);
				}

				@Override
				public Class<? extends BaseDto> getResponseClass() {
					return LoginUser.class;
				}
	}
