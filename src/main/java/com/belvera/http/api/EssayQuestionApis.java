/*
 * Starts two essay-question requests against the configured base URL: a paged list for a tag, and
 * a check on whether that tag has any. Each passes its builder and the caller's callback to
 * HttpApiBase.
 */
package com.belvera.http.api;

import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;

public class EssayQuestionApis {
	
	public static void fetchEssayQuestions(final int tagId, final int page, final HttpApiBase.ApiBaseCallback callback){
		HttpApiBase.execute(ApiConfig.API_BASE_URL	+ "question/essay_question_list",
				 new EssayQuestionApis$1(tagId, page),
				callback);
	}
	
	public static void fetchHaveEssayQuestion(final int tagId,
			final HttpApiBase.ApiBaseCallback callback) {
		HttpApiBase.execute(ApiConfig.API_BASE_URL
				+ "question/have_essay_question",
				new EssayQuestionApis$2(tagId), callback);
	}
	
}
