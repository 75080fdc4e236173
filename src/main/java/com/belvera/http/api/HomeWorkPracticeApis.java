/*
 * Static wrappers for homework-practice requests. Each builds a URL from ApiConfig.API_BASE_URL
 * and supplies an anonymous ApiParamsBuilder that fills the form parameters and returns the DTO
 * class for the reply. It then hands the builder and the caller's callback to HttpApiBase.execute.
 * Numeric ids are turned into strings before they go into the parameters. The methods share no
 * state, so they can be called in any order.
 */
package com.belvera.http.api;

import com.belvera.dto.HomeWorkPracticeDto;
import com.belvera.dto.HomeWorkPracticeQuestionDto;
import com.belvera.dto.HomeWorkSubmitResultDto;
import com.belvera.dto.HomeWorkWikiDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;

public class HomeWorkPracticeApis {

    public static void loadMyPractices(final ApiBaseCallback apiCallback) {
        String url = ApiConfig.API_BASE_URL + "plan/my_practices";
        // The params builder leaves the map empty, so this request carries no parameters of its
        // own.
        HttpApiBase.execute(url, new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams mParams) {

            }

            @Override
            public Class<? extends HomeWorkPracticeDto> getResponseClass() {
                return HomeWorkPracticeDto.class;
            }
        }, apiCallback);
    }

	public static void loadPracticeQuestion(final long practiceId, final ApiBaseCallback apiCallback) {
        String url = ApiConfig.API_BASE_URL + "question/practice_question";
        HttpApiBase.execute(url, new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams mParams) {
            	// practiceId+"" turns the long into its decimal text, so 1024 is sent as "1024".
            	mParams.put("practice_id", practiceId+"");
            }

            @Override
            public Class<? extends HomeWorkPracticeQuestionDto> getResponseClass() {
                return HomeWorkPracticeQuestionDto.class;
            }
        }, apiCallback);
    }
	
	public static void loadWikiData(final String wikiIdList, final ApiBaseCallback callback){
		String url = ApiConfig.API_BASE_URL + "wiki/data";
        HttpApiBase.execute(url, new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams mParams) {
            	// The id list goes out as one string value, in whatever format the caller built
            	// it.
            	mParams.put("wiki_id_list", wikiIdList);
            }

            @Override
            public Class<? extends HomeWorkWikiDto> getResponseClass() {
                return HomeWorkWikiDto.class;
            }
        }, callback);
	}
	
	/**
	 * Takes int ids, unlike loadPracticeQuestion's long practiceId, and sends each as decimal
	 * text.
	 */
	public static void commitPracticeResult(final int practiceId, final int subjectId, final String resultString, final ApiBaseCallback callback){
		String url = ApiConfig.API_BASE_URL + "question/commit_practice_result";
        HttpApiBase.execute(url, new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams mParams) {
            	mParams.put("practice_id", practiceId+"");
            	mParams.put("subject_id", subjectId+"");
            	// resultString is sent as given; nothing here checks or encodes it.
            	mParams.put("result_string", resultString);
            }

            @Override
            public Class<? extends HomeWorkSubmitResultDto> getResponseClass() {
                return HomeWorkSubmitResultDto.class;
            }
        }, callback);
	}
}
