package com.belvera.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvera.MyApplication;
import com.belvera.dto.BaseDto;
import com.belvera.http.api.UserApis;
import com.belvera.module.User;
import com.belvera.utils.GsonUtils;

import java.util.Map;

/**
 * Sends API requests through RequestManager's queue and hands the parsed reply to a callback.
 * Every reply is the envelope of BaseDto; it is parsed into the builder's response class.
 */
public class HttpApiBase {

	public interface RequestCallback {
		void onStart();

		/** Every parsed reply, succeeded or not: callers check isSucceeded(). */
		void onSuccess(BaseDto dto);

		/** No reply, or a reply that failed: the message is the server's text. */
		void onError(VolleyError error);

		void onFinish();

		/** Whether a failed reply is also told to onError. */
		boolean shouldNotifyError();
	}

	public static class ApiBaseCallback implements RequestCallback {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(BaseDto dto) {
		}

		@Override
		public void onError(VolleyError error) {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public boolean shouldNotifyError() {
			return true;
		}
	}

	/**
	 * Passes each call on to the callback it wraps, which may be null.
	 */
	public static class ApiCallbackDecorator extends ApiBaseCallback {
		private final RequestCallback callback;

		public ApiCallbackDecorator(RequestCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onStart() {
			if (callback != null) callback.onStart();
		}

		@Override
		public void onSuccess(BaseDto dto) {
			if (callback != null) callback.onSuccess(dto);
		}

		@Override
		public void onError(VolleyError error) {
			if (callback != null) callback.onError(error);
		}

		@Override
		public void onFinish() {
			if (callback != null) callback.onFinish();
		}

		@Override
		public boolean shouldNotifyError() {
			return callback == null || callback.shouldNotifyError();
		}
	}

	public static abstract class ApiParamsBuilder {
		public abstract void populateParams(RequestParams params);

		public Class<?> getResponseClass() {
			return BaseDto.class;
		}
	}

	/**
	 * Posts the builder's params, with the signed-in user's session, to url. The callback hears
	 * onStart, then onSuccess and/or onError, then onFinish, on the main thread.
	 */
	public static void execute(String url, ApiParamsBuilder builder, final RequestCallback callback) {
		final RequestCallback cb = callback != null ? callback : new ApiBaseCallback();
		final RequestParams params = new RequestParams();
		builder.populateParams(params);
		User user = UserApis.getCurrentUser();
		if (user != null && !TextUtils.isEmpty(user.token) && !params.params.containsKey("session_id")) {
			params.put("session_id", user.token);
		}
		final Class<?> responseClass = builder.getResponseClass();
		cb.onStart();
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String body) {
						BaseDto dto;
						try {
							dto = (BaseDto) GsonUtils.getInstance().fromJson(body, responseClass);
						} catch (RuntimeException e) {
							dto = null;
						}
						if (dto == null) {
							cb.onError(new VolleyError("unreadable reply from " + url));
						} else {
							cb.onSuccess(dto);
							if (!dto.isSucceeded() && cb.shouldNotifyError()) {
								cb.onError(new VolleyError(dto.msg));
							}
							if (dto.isNeedLoginCode()) {
								logout(true);
							}
						}
						cb.onFinish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cb.onError(error);
						cb.onFinish();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params.params;
			}
		};
		RequestManager.addRequest(request);
	}

	/**
	 * Forgets the signed-in user; with toLogin, LoginActivity becomes the only screen.
	 */
	public static void logout(boolean toLogin) {
		Context context = MyApplication.getAppContext();
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().remove("user").commit();
		UserApis.setCurrentUser(null);
		if (toLogin) {
			Intent intent = new Intent().setClassName(context, "com.belvera.ui.activity.LoginActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
	}
}
