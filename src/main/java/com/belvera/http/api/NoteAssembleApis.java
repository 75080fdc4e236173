/*
 * Sends memo-set create, modify, discard and list requests to the server and keeps the local
 * database in step with their results. Each method hands HttpApiBase.execute a URL, an anonymous
 * builder that fills the request parameters and names the response DTO class, and a decorator
 * built around the caller's callback. The decorator overrides run the base handling and, when the
 * server reports success, insert, refresh or delete the set locally. For the full list they
 * instead start a background save.
 */
package com.belvera.http.api;

import com.android.volley.VolleyError;
import com.belvera.db.DbUtils;
import com.belvera.dto.AddNoteDto;
import com.belvera.dto.BaseDto;
import com.belvera.dto.NoteAssembleListDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.HttpApiBase.RequestCallback;
import com.belvera.http.RequestParams;
import com.belvera.module.NoteAssemble;

public class NoteAssembleApis {

	public static boolean enabled = false;

	/**
	 * Sends the set's name, course id, both times, local id and open set id. The decorator runs
	 * the base handling before touching the database, so the caller has already seen the response
	 * by the time the local insert runs.
	 */
	public static void createSet(final NoteAssemble assemble, RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "memo_set/create",
				new ApiParamsBuilder() {

					@Override
					public void populateParams(RequestParams params) {
						params.put("set_name", assemble.title);
						params.put("course_id", "" + assemble.getCourseId());
						// Both times are divided by 1000 with integer truncation before being sent
						// as text, so a value of 1234567 goes out as "1234".
						params.put("create_time", "" + assemble.createTime / 1000);
						params.put("last_edit_time", "" + assemble.modifyTime / 1000);
						params.put("native_set_id", assemble.id);
						params.put("open_set_id", assemble.open_set_id);
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return AddNoteDto.class;
					}
				}, new ApiCallbackDecorator(callback) {

					@Override
					public void onSuccess(BaseDto baseDto) {
						super.onSuccess(baseDto);
						if (baseDto.isSucceeded()) {
							// The set is stored locally, as synced, only when the server reports
							// success. A failed response leaves the database untouched.
							DbUtils.getDbHelper().insertAssembleFromServer(assemble);
						}
					}

					@Override
					public void onError(VolleyError ve) {
						super.onError(ve);
						// An error whose message contains this text still stores the set locally,
						// as a successful create would. The null checks stop an error without a
						// message from throwing here.
						if (ve != null
								&& ve.getMessage() != null
								&& ve.getMessage().contains("已经")) {
							DbUtils.getDbHelper().insertAssembleFromServer(assemble);
						}
					}
				});
	}

	/**
	 * Sends the same fields as createSet except open_set_id, and on success writes the set through
	 * the same insertAssembleFromServer call. There is no onError override, so every error reaches
	 * only the base handling.
	 */
	public static void modifySet(final NoteAssemble assemble, RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "memo_set/modify",
				new ApiParamsBuilder() {

					@Override
					public void populateParams(RequestParams params) {
						params.put("set_name", assemble.title);
						params.put("course_id", "" + assemble.getCourseId());
						params.put("create_time", "" + assemble.createTime / 1000);
						params.put("last_edit_time", "" + assemble.modifyTime / 1000);
						params.put("native_set_id", assemble.id);
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return AddNoteDto.class;
					}
				}, new ApiCallbackDecorator(callback) {

					@Override
					public void onSuccess(BaseDto baseDto) {
						super.onSuccess(baseDto);
						if (baseDto.isSucceeded()) {
							DbUtils.getDbHelper().insertAssembleFromServer(assemble);
						}
					}
				});
	}

	/**
	 * Identifies the set only by its local id. The local row is deleted only after the server
	 * reports success, so a failed discard leaves it in place.
	 */
	public static void discardSet(final NoteAssemble assemble, RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "memo_set/discard",
				new ApiParamsBuilder() {

					@Override
					public void populateParams(RequestParams params) {
						params.put("native_set_id", assemble.id);
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return BaseDto.class;
					}
				}, new ApiCallbackDecorator(callback) {

					@Override
					public void onSuccess(BaseDto baseDto) {
						super.onSuccess(baseDto);
						if (baseDto.isSucceeded()) {
							DbUtils.getDbHelper().deleteAssemble(assemble);
						}
					}
				});
	}

	public static void listAllSets(RequestCallback callback) {
		HttpApiBase.execute(
				ApiConfig.API_BASE_URL + "memo_set/all_sets",
				new ApiParamsBuilder() {

					@Override
					public void populateParams(RequestParams params) {
						// do nothing
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return NoteAssembleListDto.class;
					}
				}, new ApiCallbackDecorator(callback) {

					@Override
					public void onSuccess(BaseDto baseDto) {
						// The save task is started before super.onSuccess, the reverse of the
						// other methods' order. The cast relies on getResponseClass naming
						// NoteAssembleListDto. A failed response or a null list starts no save,
						// but the base handling still runs.
						if (baseDto.isSucceeded()) {
							NoteAssembleListDto dto = (NoteAssembleListDto) baseDto;
							if (dto.noteAssembleList != null) {
								new SaveAssembleAsyncTask().execute(dto.noteAssembleList);
							}
						}
						super.onSuccess(baseDto);
					}
				});
	}
}
