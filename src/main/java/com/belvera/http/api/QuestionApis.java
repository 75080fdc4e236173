/*
 * Wraps the server's question endpoints as static methods, each building a URL from
 * ApiConfig.API_BASE_URL and an anonymous ApiParamsBuilder that fills request parameters and names
 * the expected DTO class, then handing both with a callback to HttpApiBase.execute. Most methods
 * pass the caller's callback through unchanged. fetchPractiseInWiki and fetchMyFavorites wrap it
 * in an ApiCallbackDecorator that forwards only succeeded responses, and fetchMyFavorites first
 * writes the returned questions into the local database through DbUtils. One overload of
 * fetchPractiseInReviewOutsideWiki adapts results to OnGetQuestionCallback by copying the question
 * list into a QuestionResultWrapper.
 */
package com.belvera.http.api;

import com.android.volley.VolleyError;
import com.belvera.db.DbUtils;
import com.belvera.dto.BaseDto;
import com.belvera.dto.QuestionDto;
import com.belvera.dto.QuestionProgressDto;
import com.belvera.dto.WikiListDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;
import com.belvera.module.QuestionModel;
import com.belvera.module.QuestionRecord;
import com.belvera.module.QuestionResultWrapper;
import com.belvera.utils.DebugTraceTool;

public class QuestionApis {
	/**
	 * Callback shape used by the review overload: success receives a wrapper of questions, and
	 * error carries no detail about the failure.
	 */
	public interface OnGetQuestionCallback {
		void callbackSuccess(QuestionResultWrapper result);

		void callbackError();
	}

	/**
	 * Requests practice questions for the given wiki list; the response is expected to be a
	 * QuestionDto.
	 */
	public static void fetchPractiseInWiki(final String wikiList,
			final ApiBaseCallback callback) {
		String url = ApiConfig.API_BASE_URL + "question/practise_in_wiki";
		ApiParamsBuilder builder = new ApiParamsBuilder() {
			@Override
			public void populateParams(RequestParams params) {
				params.put("wiki_list", wikiList);
			}

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return QuestionDto.class;
			}
		};
		ApiCallbackDecorator proxy = new ApiCallbackDecorator(callback) {
			@Override
			public void onSuccess(BaseDto dto) {
				// Responses whose isSucceeded() is false are dropped here, so neither onSuccess
				// nor onError of the caller is invoked for them.
				if (dto.isSucceeded()) {
					QuestionDto qd = (QuestionDto) dto;
					callback.onSuccess(qd);
				}
			}

			@Override
			public void onError(VolleyError error) {
				// Network errors pass straight through to the caller's callback.
				callback.onError(error);
			}
		};

		HttpApiBase.execute(url, builder, proxy);
	}

	/**
	 * Uses the same endpoint as fetchPractiseInReviewOutsideWiki but sends from_wiki as "1";
	 * exclude is passed through as given.
	 */
	public static void fetchPractiseInReview(final String wikiList,
			final String exclude, ApiBaseCallback callback) {
		String url = ApiConfig.API_BASE_URL + "question/practise_in_review";
		ApiParamsBuilder builder = new ApiParamsBuilder() {

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return QuestionDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				params.put("wiki_list", wikiList);
				params.put("exclude", exclude);
				params.put("from_wiki", "1");
			}
		};
		HttpApiBase.execute(url, builder, callback);
	}

	/**
	 * Posts a result string and tags; only the base status is read back, because the response
	 * class is BaseDto.
	 */
	public static void commitResult(final String resultString, final String tags,
			ApiBaseCallback callback) {
		String url = ApiConfig.API_BASE_URL + "question/commit_result";
		ApiParamsBuilder builder = new ApiParamsBuilder() {

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return BaseDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				params.put("result_string", resultString);
				params.put("tags", tags);
			}
		};
		HttpApiBase.execute(url, builder, callback);
	}

	/**
	 * Calls question/practise_in_review with from_wiki set to "0" and hands the caller's callback
	 * the raw QuestionDto.
	 */
	public static void fetchPractiseInReviewOutsideWiki(final String wikiList,
			final String exclude, ApiBaseCallback callback) {
		String url = ApiConfig.API_BASE_URL + "question/practise_in_review";
		ApiParamsBuilder builder = new ApiParamsBuilder() {

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return QuestionDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				params.put("wiki_list", wikiList);
				params.put("exclude", exclude);
				// 0表示由客户端发起的，1表示由知识点发起的。
				params.put("from_wiki", "0");
			}
		};
		HttpApiBase.execute(url, builder, callback);
	}

	/**
	 * Adapter overload that delegates to the ApiBaseCallback version and converts its outcomes.
	 * The declared type of the callback argument decides which overload is picked.
	 */
	public static void fetchPractiseInReviewOutsideWiki(final String wikiList,
			final String exclude, final OnGetQuestionCallback callback) {
		fetchPractiseInReviewOutsideWiki(wikiList, exclude, new ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				// As with the decorators above, an unsucceeded response triggers neither
				// callbackSuccess nor callbackError.
				if (dto.isSucceeded()) {
					QuestionResultWrapper result = new QuestionResultWrapper();
					// A null list still ends in callbackSuccess, with nothing added to the
					// wrapper's questions.
					if (((QuestionDto) dto).questoinList != null)
						result.questions.addAll(((QuestionDto) dto).questoinList);
					callback.callbackSuccess(result);
				}
			}

			@Override
			public void onError(VolleyError error) {
				// The VolleyError is discarded, because callbackError takes no arguments.
				callback.callbackError();
			}
		});
	}

	/**
	 * Asks for completed progress over the wiki list and expects a QuestionProgressDto; the list
	 * is also written to the debug trace before it is sent.
	 */
	public static void fetchCompletedProgress(final String wikiList,
			ApiBaseCallback callback) {
		String url = ApiConfig.API_BASE_URL + "question/completed_progress";
		ApiParamsBuilder builder = new ApiParamsBuilder() {

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return QuestionProgressDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				DebugTraceTool.debug(this, wikiList);
				params.put("wiki_list", wikiList);
			}
		};
		HttpApiBase.execute(url, builder, callback);
	}

	/**
	 * Looks up wikis related to one question. The int id is made a string by concatenating it with
	 * an empty string, e.g. 42 becomes "42".
	 */
	public static void fetchRelatedWiki(final int questionId,
			ApiBaseCallback callback) {
		String url = ApiConfig.API_BASE_URL + "question/related_wiki";
		ApiParamsBuilder builder = new ApiParamsBuilder() {

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return WikiListDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				params.put("question_id", "" + questionId);
			}
		};
		HttpApiBase.execute(url, builder, callback);
	}

	/**
	 * Marks a question hidden on the server, sending only its id.
	 */
	public static void setQuestionHidden(final int id, ApiBaseCallback callback) {
		String url = ApiConfig.API_BASE_URL + "question/set_ques_hidden";
		ApiParamsBuilder builder = new ApiParamsBuilder() {

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return BaseDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				params.put("question_id", "" + id);
			}
		};
		HttpApiBase.execute(url, builder, callback);
	}

	/**
	 * Sends feedback text tied to both a question id and a subject id, each converted to a string.
	 */
	public static void submitFeedback(final int questionId, final int subJectId,
			final String content, ApiBaseCallback callback) {
		String url = ApiConfig.API_BASE_URL + "question/feedback";
		ApiParamsBuilder builder = new ApiParamsBuilder() {

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return BaseDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				params.put("question_id", "" + questionId);
				params.put("subject_id", "" + subJectId);
				params.put("content", content);
			}
		};
		HttpApiBase.execute(url, builder, callback);
	}

	/**
	 * favorQuestion and revokeFavorite send the same two parameters to different endpoints, so a
	 * favorite is identified by question id together with wiki id.
	 */
	public static void favorQuestion(final int questionId, final String wikiId,
			ApiBaseCallback callback) {
		String url = ApiConfig.API_BASE_URL + "question/favor";
		ApiParamsBuilder builder = new ApiParamsBuilder() {

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return BaseDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				params.put("question_id", "" + questionId);
				params.put("wiki_id", wikiId);
			}
		};
		HttpApiBase.execute(url, builder, callback);
	}

	public static void revokeFavorite(final int questionId, final String wikiId,
			ApiBaseCallback callback) {
		String url = ApiConfig.API_BASE_URL + "question/revoke_fav";
		ApiParamsBuilder builder = new ApiParamsBuilder() {

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return BaseDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				params.put("question_id", "" + questionId);
				params.put("wiki_id", wikiId);
			}
		};
		HttpApiBase.execute(url, builder, callback);
	}

	/**
	 * Downloads the user's favorite questions and mirrors them into the local question table
	 * before reporting success; the request carries no parameters.
	 */
	public static void fetchMyFavorites(final ApiBaseCallback callback) {
		String url = ApiConfig.API_BASE_URL + "question/my_favorites";
		ApiParamsBuilder builder = new ApiParamsBuilder() {
			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return QuestionDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
			}
		};
		ApiCallbackDecorator proxy = new ApiCallbackDecorator(callback) {
			@Override
			public void onSuccess(final BaseDto dto) {
				if (dto.isSucceeded()) {
					final QuestionDto dto1 = (QuestionDto) dto;
					// With no list there is nothing to store, so the caller is told at once.
					if (dto1.questoinList == null)
						callback.onSuccess(dto);
					else
						// store the favorites locally off the UI thread, then notify
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Each favorite is either merged into an existing record, which
								// keeps its stored content, or built from the server fields. Both
								// paths set is_stored to 1 and take relateWikiId from wiki_mark.
								for (QuestionModel question : dto1.questoinList) {
									QuestionRecord qr = DbUtils.getDbHelper().getQuestionById(
											question.question_id);
									if (qr != null) {
										qr.is_stored = 1;
										qr.relateWikiId = question.wiki_mark;
									} else {
										qr = new QuestionRecord();
										qr.questionId = question.question_id;
										qr.questionContent = question.question;
										qr.questionAnalysis = question.analysis;
										qr.optionA = question.option_a;
										qr.optionB = question.option_b;
										qr.optionC = question.option_c;
										qr.optionD = question.option_d;
										qr.correctOption = question.correct_option;
										qr.relateWikiId = question.wiki_mark;
										qr.is_stored = 1;
									}
									// saveQuestionRecord is called for existing and new records
									// alike.
									DbUtils.getDbHelper().saveQuestionRecord(qr);
								}
								// Here the callback runs on the worker thread, after every record
								// is saved, not on the thread that delivered the response; callers
								// that update views must switch to the main thread themselves.
								callback.onSuccess(dto);
							}
						}).start();
				}
			}
		};

		HttpApiBase.execute(url, builder, proxy);
	}
}
