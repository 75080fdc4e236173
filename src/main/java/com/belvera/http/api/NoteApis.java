/*
 * Wraps the note and review endpoints of the memo server and the upload of note pictures, keeping
 * local rows in step with what the server accepts. Each network method builds form parameters in
 * an ApiParamsBuilder and sends them through HttpApiBase.execute. Each wraps the caller's
 * RequestCallback in an ApiCallbackDecorator that first updates the local database through
 * DbUtils, mostly setting isSyn to 0, and then passes results on. Picture upload runs before a
 * note is sent: uploadPictures handles the note's own image, then uploadNoteImages uploads inline
 * images one per call, marking the note isSyn 1 while local tags remain and 2 once none do. Review
 * state goes up in two separate calls, updateReviews for note counters and postReviewLog for the
 * individual review events.
 */
package com.belvera.http.api;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.dto.AddNoteDto;
import com.belvera.dto.BaseDto;
import com.belvera.dto.NoteListDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.HttpApiBase.RequestCallback;
import com.belvera.http.RequestParams;
import com.belvera.module.Note;
import com.belvera.module.Review;
import com.belvera.utils.DateUtil;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.ImageUtils;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.RequestQueue;
import com.belvera.utils.ToastUtils;
import com.belvera.utils.Utils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NoteApis {
	/**
	 * Creates the memo on the server from a note that has only a local rowId; the reply's id is
	 * written back so later modify, discard and status calls can address it by memo_id.
	 */
	public static void addNote(final Note note,
			RequestCallback callback) {
		HttpApiBase.execute(ApiConfig.API_BASE_URL + "memo/add_memo",
				new ApiParamsBuilder() {
					@Override
					public void populateParams(RequestParams params) {
						params.put("title", note.title);
						params.put("content", note.content);
						params.put("img", note.imageUrl);
						// Times are kept in milliseconds locally but sent as whole seconds, so
						// 65999 ms goes out as "65".
						params.put("create_time", note.createTime / 1000L + "");
						params.put("allow_review", note.allowReview + "");
						params.put("native_set_id", note.assemble_id);
						params.put("native_memo_id", note.rowId);
						params.put("reviewed_times", note.mastered_times + "");
						params.put("plan_reviewed_times", note.reviewTimes + "");
						params.put("forgotten_times", note.un_master_times + "");
						params.put("last_edit_time", note.modifyTime / 1000L + "");
						params.put("plan_update_time", DateUtil
								.formatCompactDate(note.mastered_time));
						params.put("due_time", DateUtil
								.formatCompactDate(note.start_review_date_inplan));
						// wiki_id is sent only for a positive wikiID, so 0 or a negative value
						// leaves the parameter out entirely.
						if (note.wikiID > 0) {
							params.put("wiki_id", String.valueOf(note.wikiID));
						}
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return AddNoteDto.class;
					}
				}, new ApiCallbackDecorator(callback) {
					@Override
					public void onSuccess(BaseDto dto) {
						super.onSuccess(dto);
						// The server id is taken from the AddNoteDto reply and isSyn is cleared
						// only when the server reports success; on failure the local row keeps its
						// earlier isSyn and has no id.
						if (dto.isSucceeded()) {
							AddNoteDto addDto = (AddNoteDto) dto;
							note.id = addDto.note.id;
							note.isSyn = 0;
							DbUtils.getDbHelper().updateNote(note);
						}
					}
				});
	}

	/**
	 * Sends edits for a note that already has a server id. plan_update_time is passed through
	 * DateUtil.formatCompactDate first, as in addNote and synModifiedNote.
	 */
	public static void modifyNote(final Note note,
			RequestCallback callback) {
		HttpApiBase.execute(ApiConfig.API_BASE_URL + "memo/modify_memo",
				new ApiParamsBuilder() {
					@Override
					public void populateParams(RequestParams params) {
						params.put("memo_id", note.id);
						params.put("title", note.title);
						params.put("content", note.content);
						params.put("img", note.imageUrl);
						params.put("native_set_id", note.assemble_id);
						params.put("last_edit_time", note.modifyTime / 1000L + "");
						params.put("plan_update_time", DateUtil
								.formatCompactDate(note.mastered_time));
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return AddNoteDto.class;
					}
				}, new ApiCallbackDecorator(callback) {
					@Override
					public void onSuccess(BaseDto dto) {
						super.onSuccess(dto);
						if (dto.isSucceeded()) {
							note.isSyn = 0;
							DbUtils.getDbHelper().updateNote(note);
						}
					}
				});
	}

	/**
	 * Same endpoint as modifyNote, but also sends the review counters, due_time and allow_review,
	 * and expects only a BaseDto reply, so a full local state can be pushed up in one request.
	 */
	public static void synModifiedNote(final Note note,
			RequestCallback callback) {
		HttpApiBase.execute(ApiConfig.API_BASE_URL + "memo/modify_memo",
				new ApiParamsBuilder() {
					@Override
					public void populateParams(RequestParams params) {
						params.put("memo_id", note.id);
						params.put("title", note.title);
						params.put("content", note.content);
						params.put("img", note.imageUrl);
						params.put("native_set_id", note.assemble_id);
						params.put("last_edit_time", note.modifyTime / 1000L + "");
						params.put("reviewed_times", note.mastered_times + "");
						params.put("plan_reviewed_times", note.reviewTimes + "");
						params.put("forgotten_times", note.un_master_times + "");
						params.put("plan_update_time", DateUtil
								.formatCompactDate(note.mastered_time));
						params.put("due_time", DateUtil
								.formatCompactDate(note.start_review_date_inplan));
						params.put("allow_review", note.allowReview + "");
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return BaseDto.class;
					}
				}, new ApiCallbackDecorator(callback) {
					@Override
					public void onSuccess(BaseDto dto) {
						super.onSuccess(dto);
						if (dto.isSucceeded()) {
							note.isSyn = 0;
							DbUtils.getDbHelper().updateNote(note);
							Log.i("noteapis", "syn note success");
						}
					}

					// The row is still marked synced when the error message contains the given
					// text, so that reply is not retried forever.
					@Override
					public void onError(VolleyError error) {
						super.onError(error);
						// 错误信息包含“已经”时，也标记为已同步
						if (error != null && error.getMessage() != null
								&& error.getMessage().contains("已经")) {
							note.isSyn = 0;
							DbUtils.getDbHelper().updateNote(note);
						}
					}
				});
	}

	/**
	 * Deletes the note on the server if it has one there, and removes the local row by rowId only
	 * after a successful reply.
	 */
	public static void discardNote(final Note note,
			RequestCallback callback) {
		ApiCallbackDecorator decorator = new ApiCallbackDecorator(callback) {
			@Override
			public void onSuccess(BaseDto dto) {
				super.onSuccess(dto);
				if (dto.isSucceeded()) {
					DbUtils.getDbHelper().deleteNoteByRowId(note.rowId);
				}
			}
		};

		// A note with no server id was never uploaded, so a success is made up locally and the
		// decorator runs at once, deleting the row without a request.
		if (TextUtils.isEmpty(note.id)) {
			BaseDto dto = new BaseDto();
			dto.code = BaseDto.SUCCESS;
			decorator.onSuccess(dto);
		} else {
			HttpApiBase.execute(ApiConfig.API_BASE_URL + "memo/discard",
					new ApiParamsBuilder() {
						@Override
						public void populateParams(RequestParams params) {
							params.put("memo_id", note.id);
						}

						@Override
						public Class<? extends BaseDto> getResponseClass() {
							return BaseDto.class;
						}
					}, decorator);
		}
	}

	/**
	 * Sends the current allowReview value as "activate" for 1 and "inactivate" for anything else;
	 * toggleAllowReview flips the value before calling this.
	 */
	public static void changeReviewStatus(final Note note,
			RequestCallback callback) {
		HttpApiBase.execute(ApiConfig.API_BASE_URL
				+ "memo/change_review_status", new ApiParamsBuilder() {
			@Override
			public void populateParams(RequestParams params) {
				params.put("memo_id", note.id);
				params.put("action", note.allowReview == 1 ? "activate"
						: "inactivate");
			}

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return BaseDto.class;
			}
		}, new ApiCallbackDecorator(callback) {
			@Override
			public void onSuccess(BaseDto dto) {
				super.onSuccess(dto);
				if (dto.isSucceeded()) {
					note.isSyn = 0;
					DbUtils.getDbHelper().updateNote(note);
				}
			}

			@Override
			public void onError(VolleyError error) {
				super.onError(error);
			}
		});
	}

	public static boolean syncing = false;

	/**
	 * 上传复习过的笔记状态
	 * 
	 * @param reviews
	 * @param restCallback
	 */
	public static void updateReviews(final ArrayList<Review> reviews,
			RequestCallback restCallback) {
		// Each review's noteId is logged before any checks.
		for (Review review : reviews) {
			DebugTraceTool.debug("postReviewNoteReult", "id = "
					+ review.noteId);
		}

		// A single review with no noteId aborts the whole upload; if the network is up, the shared
		// RequestQueue is reset and restarted instead, and nothing is sent.
		for (final Review review : reviews) {
			if (review.noteId == null) {
				if (NetworkUtils.isNetworkAvailable()) {
					RequestQueue.reset();
					RequestQueue.startSync();
				}
				return;
			}
		}

		// The notes are loaded fresh from the database, so the counters sent are those stored
		// locally after the reviews, not values carried by the Review objects.
		final List<Note> reviewedNotes = DbUtils.getDbHelper().getNotesForReviews(
				reviews);

		if (reviewedNotes == null || reviewedNotes.size() == 0) {
			return;
		}

		// A "reviewUpdateSyn" broadcast with status 2 goes out before the request, then status 1
		// after a successful reply or status 3 on error.
		Intent intent = new Intent();
		intent.setAction("reviewUpdateSyn");
		intent.putExtra("status", 2);
		MyApplication.getAppContext().sendBroadcast(intent);
		HttpApiBase.execute(ApiConfig.API_BASE_URL + "memo/update_review",
				new ApiParamsBuilder() {
					@Override
					public void populateParams(RequestParams params) {
						params.put("memo_review_data",
								NoteApis.toNoteJsonArray(reviewedNotes)
										.toString());
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return BaseDto.class;
					}
				}, new ApiCallbackDecorator(restCallback) {
					@Override
					public void onSuccess(BaseDto dto) {
						super.onSuccess(dto);
						if (dto.isSucceeded()) {
							// Every non-null note that was sent is marked synced here, one
							// database update each.
							if (reviewedNotes != null
									&& reviewedNotes.size() != 0) {
								for (Note n : reviewedNotes) {
									if (n != null) {
										n.isSyn = 0;
										DbUtils.getDbHelper()
												.updateNote(n);
									}
								}

								Log.i("noteapis", "note review  updated-----");
								Intent intent = new Intent();
								intent.setAction("reviewUpdateSyn");
								intent.putExtra("status", 1);
								MyApplication.getAppContext().sendBroadcast(
										intent);
							}
						}
					}

					@Override
					public void onError(VolleyError error) {
						super.onError(error);
						Intent intent = new Intent();
						intent.setAction("reviewUpdateSyn");
						intent.putExtra("status", 3);
						MyApplication.getAppContext().sendBroadcast(intent);
					}
				});
	}

	/**
	 * 上传复习记录
	 */
	public static void postReviewLog(final ArrayList<Review> reviews,
			RequestCallback restCallback) {
		// As in updateReviews, a null noteId stops the upload, but here without restarting the
		// queue; reviews logged before it are already traced.
		for (Review review : reviews) {
			DebugTraceTool.debug("postReviewNoteReult", "id = "
					+ review.noteId);
			if (review.noteId == null) {
				return;
			}
		}

		// Sends each review event as one row of review_log, built by toReviewJsonArray; nothing
		// local is changed on success.
		HttpApiBase.execute(ApiConfig.API_BASE_URL + "review/log_detail",
				new ApiParamsBuilder() {
					@Override
					public void populateParams(RequestParams params) {
						params.put("review_log",
								NoteApis.toReviewJsonArray(reviews).toString());
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return BaseDto.class;
					}
				}, new ApiCallbackDecorator(restCallback) {
					@Override
					public void onSuccess(BaseDto dto) {
						super.onSuccess(dto);
						if (dto.isSucceeded()) {
							Log.i("noteapis", "note review log updated-----");
						}
					}
				});
	}

	/**
	 * Builds one JSON object per note with memo_id, the three counters, both compact dates and
	 * allow_review, in list order.
	 */
	public static JsonArray toNoteJsonArray(List<Note> notes) {
		JsonArray array = new JsonArray();
		for (Note note : notes) {
			JsonObject jsonObject = new JsonObject();
			// A null note ends the loop, so any notes after it are left out of the array rather
			// than skipped one by one.
			if (note == null) {
				break;
			}
			jsonObject.addProperty("memo_id", note.id);
			jsonObject.addProperty("reviewed_times", note.mastered_times);
			jsonObject.addProperty("plan_reviewed_times", note.reviewTimes);
			jsonObject.addProperty("forgotten_times", note.un_master_times);
			jsonObject.addProperty("plan_update_time",
					DateUtil.formatCompactDate(note.mastered_time));
			jsonObject.addProperty("due_time",
					DateUtil.formatCompactDate(note.start_review_date_inplan));
			jsonObject.addProperty("allow_review", note.allowReview);
			array.add(jsonObject);
		}

		return array;
	}

	/**
	 * Unlike toNoteJsonArray, there is no null check, so every review in the list must be
	 * non-null.
	 */
	public static JsonArray toReviewJsonArray(List<Review> reviews) {
		JsonArray array = new JsonArray();
		for (Review review : reviews) {
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("memo_id", review.noteId);
			jsonObject.addProperty("review_result", review.reviewFlag);
			// isInplan picks the review_mode value, "plan" when true and "random" when false.
			jsonObject.addProperty("review_mode", review.isInplan ? "plan"
					: "random");
			jsonObject.addProperty("review_time", review.time);
			array.add(jsonObject);
		}
		return array;
	}

	/**
	 * 获取全部笔记
	 * 
	 * @param callback
	 */
	public static void fetchAllNotes(RequestCallback callback) {
		// Downloads every memo of the current user; the request has no parameters, so the user is
		// identified only by what HttpApiBase adds.
		HttpApiBase.execute(ApiConfig.API_BASE_URL + "memo/all_my_memos",
				new ApiParamsBuilder() {
					@Override
					public void populateParams(RequestParams params) {
					}

					@Override
					public Class<? extends BaseDto> getResponseClass() {
						return NoteListDto.class;
					}
				}, new ApiCallbackDecorator(callback) {
					@Override
					public void onSuccess(BaseDto dto) {
						// The list is given to saveDataAsyncTask before super.onSuccess, so the
						// save is started before the caller is told; a null noteList saves nothing
						// but still reaches the caller.
						if (dto.isSucceeded()) {
							// 保存到本地
							NoteListDto ll = (NoteListDto) dto;
							if (ll.noteList != null) {
								new saveDataAsyncTask()
										.execute(ll.noteList);
							}
						}
						super.onSuccess(dto);
					}
				});
	}

	/** Uploads go to the upload host on the API's own host (plain http), not to a Qiniu zone. */
	private static UploadManager uploadManager() {
		return new UploadManager(new Configuration.Builder()
				.zone(new FixedZone(new String[] { URI.create(ApiConfig.API_BASE_URL).getAuthority() }))
				.useHttps(false).build());
	}

	/**
	 * Uploads the note's own picture, a local file in imageUrl, under the key scheme of
	 * uploadNoteImages and puts the uploaded address in imageUrl, so that the memo is sent with it.
	 * Pictures in the title or content go on to uploadNoteImages. A picture that is already an
	 * address is not uploaded again: with nothing local left the note moves on with isSyn 2.
	 */
	public static void uploadPictures(final Note note, RequestCallback callback) {
		boolean hasPicture = ImageUtils.fileExists(note.imageUrl);
		// With no user, or with no picture file but a local tag in title or content, the work goes
		// straight to uploadNoteImages, which itself finishes at once if there is no user.
		if (UserApis.getCurrentUser() == null || !hasPicture && (ImageUtils.hasLocalImageTag(note.title)
				|| ImageUtils.hasLocalImageTag(note.content))) {
			uploadNoteImages(note, callback);
			return;
		}
		final ApiCallbackDecorator decorator = new ApiCallbackDecorator(callback);
		final BaseDto finishedDto = new BaseDto();
		finishedDto.code = BaseDto.SUCCESS;
		// No picture file and no local tags leaves nothing to upload, so the note is stored with
		// isSyn 2 and the caller gets a success and onFinish without any request.
		if (!hasPicture) {
			note.isSyn = 2;
			DbUtils.getDbHelper().updateNote(note);
			decorator.onSuccess(finishedDto);
			decorator.onFinish();
			return;
		}
		// The key is the user prefix, "/memo/", then what getFileName returns for the path; the
		// stored address is API_BASE_URL followed by that key.
		String key = Utils.getKeyPrefix() + "/memo/" + ImageUtils.getFileName(note.imageUrl);
		uploadManager().put(note.imageUrl, key, UserApis.getCurrentUser().qiniuToken,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo rinfo, JSONObject response) {
						// After the picture is uploaded, isSyn becomes 1 if title or content still
						// holds a local image tag, so those images are uploaded next, and 2
						// otherwise.
						if (rinfo.isOK()) {
							note.imageUrl = ApiConfig.API_BASE_URL + key;
							note.isSyn = ImageUtils.hasLocalImageTag(note.title)
									|| ImageUtils.hasLocalImageTag(note.content) ? 1 : 2;
							DbUtils.getDbHelper().updateNote(note);
							decorator.onSuccess(finishedDto);
						} else {
							decorator.onError(new VolleyError(rinfo.error));
							// A 401 status asks UserApis for a new upload token after the error is
							// reported, so only a later upload can use it.
							if (rinfo.statusCode == 401) {
								UserApis.fetchUploadToken();
							}
						}
						decorator.onFinish();
					}
				}, null);
	}

	/**
	 * Uploads one local image per call. The image is taken from the title first, then the content.
	 * The callback is reached only through decorator.onSuccess or onError, and returning early
	 * with no logged-in user or no local image tag calls neither, only onFinish.
	 */
	public static void uploadNoteImages(final Note note,
			RequestCallback callback) {
		if (UserApis.getCurrentUser() == null) {
			DebugTraceTool.traceClass(NoteApis.class, "user obje is null");
			if (callback != null) callback.onFinish();
			return;
		}
		// On success the note is written to the database before the caller hears of it, so the
		// caller reads the stored title, content and isSyn.
		final ApiCallbackDecorator decorator = new ApiCallbackDecorator(callback) {
			public void onSuccess(BaseDto dto) {
				if (dto.isSucceeded()) {
					DbUtils.getDbHelper().updateNote(note);
				}
				super.onSuccess(dto);
			};

			@Override
			public void onError(VolleyError error) {
				super.onError(error);
			}
		};

		UploadManager uploadManager = uploadManager();
		String filePath = null;
		boolean isInTitle = ImageUtils.hasLocalImageTag(note.title);
		boolean isInContent = ImageUtils.hasLocalImageTag(note.content);
		// The title is checked first, so a note with local images in both places uploads one title
		// image before any content image.
		if (isInTitle) {
			filePath = ImageUtils.getLocalImageSrc(note.title);
		} else if (isInContent) {
			filePath = ImageUtils.getLocalImageSrc(note.content);
		} else {
			decorator.onFinish();
			return;
		}
		// The regex takes each img tag's src value; in the title, the last src that starts with
		// the external storage path overrides the path chosen above.
		Pattern p = Pattern
				.compile("<img[^<>]*?\\ssrc=['\"]?(.*?)['\"].*?>");
		Matcher m = p.matcher(note.title);

		while (m.find()) {
			if (m.group(1).startsWith(
					Environment.getExternalStorageDirectory().getAbsolutePath())) {
				filePath = m.group(1);
			}
		}
		// The content is scanned only if filePath is still null, so a path from the title or from
		// getLocalImageSrc on the content is kept as is.
		if (filePath == null) {
			Pattern p1 = Pattern
					.compile("<img[^<>]*?\\ssrc=['\"]?(.*?)['\"].*?>");
			Matcher m1 = p1.matcher(note.content);

			while (m1.find()) {
				if (m1.group(1)
						.startsWith(
								Environment.getExternalStorageDirectory()
										.getAbsolutePath())) {
					filePath = m1.group(1);
				}
			}
			if (filePath == null) {
				// A BaseDto left at its default code goes to onSuccess here; the database write in
				// the decorator runs only if that dto reports success.
				decorator.onSuccess(new BaseDto());
				decorator.onFinish();
				return;
			}
		}

		String key = new StringBuffer(Utils.getKeyPrefix()).append("/memo/")
				.append(ImageUtils.getFileName(filePath)).toString();

		// A path whose file is missing is counted as done: isSyn becomes 2 and the decorator
		// stores the note with no upload, leaving the tag unchanged in the text.
		if (!ImageUtils.fileExists(filePath)) {
			BaseDto finishedDto = new BaseDto();
			finishedDto.code = BaseDto.SUCCESS;
			note.isSyn = 2;
			decorator.onSuccess(finishedDto);
			decorator.onFinish();
			return;
		}

		uploadManager.put(filePath, key, UserApis.getCurrentUser().qiniuToken,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo rinfo,
							JSONObject response) {
						// After upload, each src in title and content whose file name matches the
						// key's file name is replaced by the uploaded address; other images are
						// left for later calls.
						if (rinfo.isOK()) {
							BaseDto finishedDto = new BaseDto();
							finishedDto.code = BaseDto.SUCCESS;
							// 在笔记中
							if (note.title.contains(ImageUtils
									.getFileName(key))
									|| note.content.contains(ImageUtils
											.getFileName(key))) {
								// 替换笔记中的本地路径为上传路径
								Pattern p = Pattern
										.compile("<img[^<>]*?\\ssrc=['\"]?(.*?)['\"].*?>");
								Matcher m = p.matcher(note.title);

								while (m.find()) {
									String result = m.group(1);
									if (ImageUtils.getFileName(key).equals(
											ImageUtils.getFileName(result))) {
										// String.replace changes every occurrence of that src in
										// the title, not only the matched tag.
										note.title = note.title
												.replace(
														m.group(1),
														ApiConfig.API_BASE_URL
																+ key);
									}
								}

								Pattern p1 = Pattern
										.compile("<img[^<>]*?\\ssrc=['\"]?(.*?)['\"].*?>");
								Matcher m1 = p1.matcher(note.content);

								while (m1.find()) {
									String result = m1.group(1);
									if (ImageUtils.getFileName(key).equals(
											ImageUtils.getFileName(result))) {
										note.content = note.content
												.replace(
														m1.group(1),
														ApiConfig.API_BASE_URL
																+ key);
									}
								}
							}

							// isSyn 1 means more local images remain and the caller should call
							// again; 2 means title and content now have none.
							if (ImageUtils.hasLocalImageTag(note.title)
									|| ImageUtils.hasLocalImageTag(note.content)) {
								note.isSyn = 1;
							} else {
								note.isSyn = 2;
							}
							decorator.onSuccess(finishedDto);
						} else {
							decorator.onError(new VolleyError(rinfo.error));
							if (rinfo.statusCode == 401) {
								UserApis.fetchUploadToken();
							}
						}
						// onFinish follows both outcomes, after onSuccess or onError has run.
						decorator.onFinish();
					}
				}, null);
	}

	/**
	 * Both counts come straight from the database helper with no network use.
	 */
	public static int countNotesToSync() {
		return DbUtils.getDbHelper().countNotesToSync();
	}

	public static int countReviewsToSync() {
		return DbUtils.getDbHelper().countReviewsToSync();
	}

	/**
	 * 切换是否需要复习笔记
	 * 
	 * @param note
	 */
	public static void toggleAllowReview(Note note) {
		// The note is marked isSyn 5 and saved before any request, so the change is kept locally
		// even if changeReviewStatus fails or is not called.
		note.setIsSyn(5);
		note.allowReview = note.allowReview == 1 ? 0 : 1;
		DbUtils.getDbHelper().updateNote(note);

		if (note.allowReview != 1) {
			ToastUtils.showToast(R.string.review_frequency_less);
		} else {
			ToastUtils.showToast(R.string.review_frequency_more);
		}

		// 同步更新对应复习记录的标记
		Review r = DbUtils.getDbHelper().getReviewByNoteId(
				note.id);
		if (r != null) {

			// Turning review off sets the review flag to 1; turning it on clears the flag to 0
			// unless it is 2, which is kept.
			if (note.allowReview == 0) {
				r.reviewFlag = 1;
			} else if (r.reviewFlag != 2) {
				r.reviewFlag = 0;
			}
			DbUtils.getDbHelper().updateReview(r);
		}
		// Only a note with a server id is sent to changeReviewStatus; a local-only note keeps the
		// new value in the database alone.
		if (!TextUtils.isEmpty(note.id)) {
			changeReviewStatus(note, null);
		}
	}
}
