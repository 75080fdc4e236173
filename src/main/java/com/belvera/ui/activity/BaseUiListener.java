/*
 * Receives the QQ SDK's user-info reply for EmailLoginActivity, saves the QQ nickname and avatar
 * URL under the "user" preferences, updates the avatar and then starts the server-side QQ login.
 * Each failure path (a JSON error, an SDK error, a cancel, a network error) closes the activity's
 * loading dialog and shows a toast.
 */
package com.belvera.ui.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.UserApis;
import com.belvera.utils.ToastUtils;
import com.belvera.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

class BaseUiListener implements IUiListener{
	
	final EmailLoginActivity activity;
	BaseUiListener(EmailLoginActivity activity){
		this.activity = activity;
	}
	@Override
	public void onComplete(Object response) {
		// The cast assumes the SDK hands back a JSONObject; any other type throws
		// ClassCastException here.
		JSONObject jsonObj = (JSONObject)response;
		handleUserInfo(jsonObj);
	}
	
	protected void handleUserInfo(JSONObject response) {
		try {
			String nickname = response.getString("nickname");
			SharedPreferences preferences = activity.getSharedPreferences("user", 0);
			String url = response.getString("figureurl_qq_2");
			// The figureurl_qq_2 URL is preferred and figureurl_qq_1 is used only when it is
			// empty; a missing key throws JSONException and lands in the catch below.
			if(TextUtils.isEmpty(url)){
				url = response.getString("figureurl_qq_1");
			}
			// commit() writes synchronously, so both values are stored before the login request is
			// started.
			preferences.edit().putString("t_nickname", nickname).putString("t_figureurl", url).commit();
			Utils.updateAvatar(url);
			UserApis.loginWithQq(new ApiBaseCallback(){

				@Override
				public void onSuccess(BaseDto dto) {
					super.onSuccess(dto);
				}

				@Override
				public void onError(VolleyError error) {
					ToastUtils.showToast(activity.getString(2131099833));
					activity.dismissLoadingDialog();
				}
				
			});
		} catch (JSONException e) {
			activity.dismissLoadingDialog();
			ToastUtils.showToast(activity.getString(R.string.login_failed_network_error));
			e.printStackTrace();
		}
	} 

	@Override
	public void onError(UiError error) {
		activity.dismissLoadingDialog();
		String msg = activity.getString(R.string.login_failed_network_error);
		// For error code 2 the toast gets an extra hint to set the phone's date and time to
		// automatic.
		if(error.errorCode == 2){
			msg+="请在设置里将你手机的系统时间改为“自动确定日期和时间”，否则无法使用QQ登录哦";
		}
		ToastUtils.showToast(msg);
	}

	@Override
	public void onCancel() {
		activity.dismissLoadingDialog();
		ToastUtils.showToast(activity.getString(R.string.login_failed_qq_canceled));
	}
}
