/*
 * Sends a keyword to search/wiki, expects a SearchResultDto, and passes the result back through an
 * ApiCallbackDecorator wrapped around the caller's RequestCallback.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.SearchResultDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.HttpApiBase.RequestCallback;
import com.belvera.http.RequestParams;

public class SearchResultApis {
	public static void searchWiki(final String keyword, RequestCallback callback) {
		String url = ApiConfig.API_BASE_URL + "search/wiki";
		ApiParamsBuilder builder = new ApiParamsBuilder() {

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return SearchResultDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				params.put("keyword", keyword);
			}
		};
		ApiCallbackDecorator apiCallback = new ApiCallbackDecorator(callback) {
			// The override only calls the decorator's own onSuccess, so it adds no handling beyond
			// ApiCallbackDecorator's default behaviour.
			@Override
			public void onSuccess(BaseDto response) {
				super.onSuccess(response);
			}
		};
		HttpApiBase.execute(url, builder, apiCallback);
	}
}
