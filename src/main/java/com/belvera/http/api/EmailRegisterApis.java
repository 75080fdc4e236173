/*
 * Runs email registration and the follow-up steps its callback classes call back into. register
 * posts the credentials. On success, EmailRegisterApis$1 calls saveUser and fetchUploadToken, and
 * it calls fetchUserNotes for a user not yet recorded in "user_init". The static currentUser is
 * the in-memory user that the token and reminder callbacks edit and save again.
 */
package com.belvera.http.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.belvera.MyApplication;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.module.User;
import com.belvera.ui.widget.ProgressLoading;
import com.belvera.utils.GsonUtils;

public class EmailRegisterApis {

	static User currentUser;

	public static void register(final String username, final String password,
			final ProgressLoading loading, final HttpApiBase.ApiBaseCallback callback) {

	    EmailRegisterApis$1 decorator = new EmailRegisterApis$1(callback, loading, callback);
    	HttpApiBase.execute(ApiConfig.API_BASE_URL + "user/register",
				new EmailRegisterApis$2(username, password), decorator);
	}

	/**
	 * currentUser is replaced even by null, but preferences are written only for a non-null user,
	 * as JSON under "user"; commit writes synchronously.
	 */
	public static void saveUser(User user) {
		currentUser = user;
		if (user != null) {
			GsonUtils.getInstance().toJson(user);
			getUserPrefs().edit()
					.putString("user", GsonUtils.getInstance().toJson(user))
					.commit();
		}
	}

	private static SharedPreferences getUserPrefs() {
		return MyApplication.getInstance().getSharedPreferences("user",
				Activity.MODE_PRIVATE);
	}

	
	/**
	 * 同步后台笔记
	 */
	public static void fetchUserNotes(final ProgressLoading loading, final HttpApiBase.RequestCallback callback) {
		// A user loaded earlier in this process left both flags set.
		NoteApis.syncing = false;
		NoteAssembleApis.enabled = false;
		// Notes are fetched first and note sets after them, through EmailRegisterApis$3 and then
		// $3$1.
		NoteApis.fetchAllNotes(new EmailRegisterApis$3(callback));
	}

	public static void fetchUploadToken() {
	    HttpApiBase.execute(ApiConfig.API_BASE_URL + "memo/upload_token",
                new EmailRegisterApis$4(), new EmailRegisterApis$5());
	}

	public static boolean isInitialized() {

		boolean isInit = false;

		SharedPreferences sharedPreferences = MyApplication.getInstance()
				.getSharedPreferences("user_init", Context.MODE_PRIVATE);
		String userIds = sharedPreferences.getString("initsUserId", "");
		// An unset or empty value has no "#" and returns false. For a stored "12#34#", split
		// yields "12" and "34" because String.split drops the trailing empty piece, so a current
		// user id equal to "34" returns true.
		if (userIds.contains("#")) {
			String[] split = userIds.split("#");
			for (int i = 0; i < split.length; i++) {
				if (split[i].equals(UserApis.getCurrentUser().id)) {
					isInit = true;
					break;
				}
			}

		}

		return isInit;
	}

	
}
