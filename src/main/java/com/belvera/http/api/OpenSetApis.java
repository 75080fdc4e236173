/*
 * Wraps server calls for open memo sets and user messages: comments, opening a local set, listing,
 * forking, favoriting and message read state. Each method passes HttpApiBase.execute an endpoint
 * URL and an anonymous builder that copies its arguments into request parameters and names the
 * response DTO class. The caller's callback is then handed through unchanged. None of these
 * methods write to the local database, so storing any result is left to the callback.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.OpenSetCommentListDto;
import com.belvera.dto.OpenSetFavorDto;
import com.belvera.dto.OpenSetIdDto;
import com.belvera.dto.OpenSetListDto;
import com.belvera.dto.OpenSetUserMsgListDto;
import com.belvera.dto.OpenSetUserMsgNumDto;
import com.belvera.dto.WikiListDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.HttpApiBase.RequestCallback;
import com.belvera.http.RequestParams;

public class OpenSetApis {

	/**
	 * Posts comment_text against one open set. The reply is parsed as a plain BaseDto, so nothing
	 * beyond the base fields is read.
	 */
	public static void addComment(final String open_set_id, final String comment_text, RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "open_set/comment",
				new ApiParamsBuilder() {

					@Override
					public void populateParams(RequestParams params) {
						params.put("open_set_id", open_set_id);
						params.put("comment_text", comment_text);
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return BaseDto.class;
					}
				}, callback);
	}

	/**
	 * Sends a local set id, a topic and an intro to memo_set/open. The topic id goes out as
	 * decimal text, so 7 becomes "7", and the reply is parsed as OpenSetIdDto.
	 */
	public static void openSet(final String native_set_id, final int topic_id, final String intro, RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "memo_set/open",
				new ApiParamsBuilder() {

					@Override
					public void populateParams(RequestParams params) {
						params.put("native_set_id", native_set_id);
						params.put("topic_id", "" + topic_id);
						params.put("intro", intro);
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return OpenSetIdDto.class;
					}
				}, callback);
	}

	/**
	 * Reads comments for one open set as OpenSetCommentListDto, using the same open_set_id key
	 * that addComment posts with.
	 */
	public static void getComments(final String open_set_id, RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "open_set/get_comment",
				new ApiParamsBuilder() {

					@Override
					public void populateParams(RequestParams params) {
						params.put("open_set_id", open_set_id);
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return OpenSetCommentListDto.class;
					}
				}, callback);
	}

	/**
	 * The caller's last_activity string is sent unchanged, and the int topic is converted to text
	 * the same way as in openSet.
	 */
	public static void listSharedSets(final String last_activity, final int topic_id, RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "open_set/shared_list",
				new ApiParamsBuilder() {

					@Override
					public void populateParams(RequestParams params) {
						params.put("last_activity", last_activity);
						params.put("topic_id", "" + topic_id);
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return OpenSetListDto.class;
					}
				}, callback);
	}

	/**
	 * Reuses the shared_list endpoint with last_activity and topic_id both fixed to "0" plus an
	 * added open_set_id. The reply is parsed into the same OpenSetListDto shape as listSharedSets.
	 */
	public static void listOpenSetShares(final String open_set_id, RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "open_set/shared_list",
				new ApiParamsBuilder() {

					@Override
					public void populateParams(RequestParams params) {
						params.put("last_activity", "0");
						params.put("topic_id", "0");
						params.put("open_set_id", open_set_id);
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return OpenSetListDto.class;
					}
				}, callback);
	}

	/**
	 * Sends no parameters of its own and parses the reply as OpenSetUserMsgListDto.
	 */
	public static void getUserMessages(RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "message/user_message",
				new ApiParamsBuilder() {

					@Override
					public void populateParams(RequestParams params) {
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return OpenSetUserMsgListDto.class;
					}
				}, callback);
	}

	/**
	 * Also sends no parameters of its own, but parses the reply as OpenSetUserMsgNumDto instead of
	 * a message list.
	 */
	public static void getUnreadCount(RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "message/unread",
				new ApiParamsBuilder() {

					@Override
					public void populateParams(RequestParams params) {
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return OpenSetUserMsgNumDto.class;
					}
				}, callback);
	}

	/**
	 * Sends the open set id and the local set id together in one request, and reads back only the
	 * base BaseDto fields.
	 */
	public static void logFork(final String open_set_id, final String native_set_id, RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "open_set/log_fork",
				new ApiParamsBuilder() {

					@Override
					public void populateParams(RequestParams params) {
						params.put("open_set_id", open_set_id);
						params.put("native_set_id", native_set_id);
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return BaseDto.class;
					}
				}, callback);
	}


	/**
	 * The reply for one open set is parsed as WikiListDto rather than a set-specific DTO, so
	 * callers receive it in that shape.
	 */
	public static void getMemoDetail(final String open_set_id, RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "open_set/memo_detail",
				new ApiParamsBuilder() {

					@Override
					public void populateParams(RequestParams params) {
						params.put("open_set_id", open_set_id);
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return WikiListDto.class;
					}
				}, callback);
	}

	/**
	 * Sends only open_set_id and reads back a plain BaseDto, while hasFavored queries the same id
	 * and parses OpenSetFavorDto.
	 */
	public static void favorSet(final String open_set_id, RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "open_set/favor",
				new ApiParamsBuilder() {
					@Override
					public void populateParams(RequestParams params) {
						params.put("open_set_id", open_set_id);
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return BaseDto.class;
					}
				}, callback);

	}

	/**
	 * Mirrors favorSet's single parameter but expects OpenSetFavorDto, so callers must cast to
	 * that class to read the result.
	 */
	public static void hasFavored(final String open_set_id, RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "open_set/has_favored",
				new ApiParamsBuilder() {
					@Override
					public void populateParams(RequestParams params) {
						params.put("open_set_id", open_set_id);
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return OpenSetFavorDto.class;
					}
				}, callback);
	}

    /**
     * Sends the message id under the key msg_id. Like favorSet, it reads back nothing beyond the
     * BaseDto fields.
     */
    public static void changeReadStatus(final String msgId, RequestCallback callback) {
        HttpApiBase.execute(
                ApiConfig.API_BASE_URL + "message/change_read_status",
                new ApiParamsBuilder() {
                    @Override
                    public void populateParams(RequestParams params) {
                        params.put("msg_id", msgId);
                    }

                    @Override
                    public Class<? extends BaseDto> getResponseClass() {
                        return BaseDto.class;
                    }
                }, callback);
    }
}
