/*
 * Request builder that adds no parameters and expects an OpenSetAmountDto response from
 * HttpApiBase.execute.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.OpenSetAmountDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

final class OpenSetAmountParamsBuilder extends HttpApiBase.ApiParamsBuilder {
	@Override
	public void populateParams(RequestParams params) {
	}

	@Override
	public Class<? extends BaseDto> getResponseClass() {
		return OpenSetAmountDto.class;
	}
}
