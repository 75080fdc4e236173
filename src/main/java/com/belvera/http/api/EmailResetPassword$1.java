/*
 * Builds the forgotten-password request from the given address, sent as the "email" parameter. The
 * reply is parsed as a plain BaseDto rather than a subclass.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

final class EmailResetPassword$1 extends HttpApiBase.ApiParamsBuilder {

					final String email;

    EmailResetPassword$1(final String email) {
						this.email = email;
					}

					@Override
					public void populateParams(RequestParams params) {
						params.put("email", email);
					}
					
					@Override
					public Class<? extends BaseDto> getResponseClass() {
					    return BaseDto.class;
					}

				}
