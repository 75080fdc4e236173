/*
 * Sends the typed query to search/wiki_suggest, expects a SuggestionDto, and passes the result
 * back through an ApiCallbackDecorator wrapped around the caller's RequestCallback.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.SuggestionDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.HttpApiBase.RequestCallback;
import com.belvera.http.RequestParams;

public class SearchSuggestApis {
	public static void fetchSuggestions(final String query,
			RequestCallback callback) {
		String url = ApiConfig.API_BASE_URL + "search/wiki_suggest";
		ApiParamsBuilder builder = new ApiParamsBuilder() {
			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return SuggestionDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				params.put("query", query);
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
