/*
 * Fetches the question log from question/get_question_log with no request parameters and expects a
 * QuestionRecordDto. The caller's RequestCallback goes directly to HttpApiBase.execute, with no
 * decorator in between.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.QuestionRecordDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.HttpApiBase.RequestCallback;
import com.belvera.http.RequestParams;

public class QuestionRecordApis {
	public static void fetchQuestionRecords(RequestCallback callback) {
		String url = ApiConfig.API_BASE_URL + "question/get_question_log";
		ApiParamsBuilder builder = new ApiParamsBuilder() {
			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return QuestionRecordDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				// not need
			}
		};
		HttpApiBase.execute(url, builder, callback);
	}
}
