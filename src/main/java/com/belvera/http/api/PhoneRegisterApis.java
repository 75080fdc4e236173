/*
 * Registers a user by phone, then sets up local state for that user. When the reply is flagged as
 * succeeded, the user goes into the static currentUser field and into the "user" preferences as
 * JSON, and an upload token is then requested and written onto that same user. If the user's id is
 * missing from the "#"-separated list in the "user_init" preferences, loadInitData fetches all
 * notes and then all sets before the id is added to that list. Otherwise the caller is told at
 * once and an "initDataFinsh" broadcast is sent. currentUser is shared with fetchUploadToken and
 * ReminderSaveCallback, so saveUser has to run before either of them uses it.
 */
package com.belvera.http.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.dto.BaseDto;
import com.belvera.dto.LoginUser;
import com.belvera.dto.UploadToken;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.HttpApiBase.RequestCallback;
import com.belvera.http.RequestParams;
import com.belvera.module.User;
import com.belvera.ui.widget.ProgressLoading;
import com.belvera.utils.GsonUtils;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.RequestQueue;

public class PhoneRegisterApis {
    static User currentUser;

    public static void register(final String username, final String password, final String captcha, final ProgressLoading loading, final ApiBaseCallback callback) {
        ApiCallbackDecorator callbackDecorator = new ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto dto) {
                // A reply the server marks as failed does nothing here; HttpApiBase then hands its
                // message to onError.
                if (dto.isSucceeded()) {
                    // The cast holds because the response class below is LoginUser. Saving the
                    // user first gives fetchUploadToken's reply a non-null currentUser to write
                    // to.
                    saveUser(((LoginUser) dto).user);
                    fetchUploadToken();
                    if (!isUserInitialized()) {
                        // On this path the caller hears only after both loadInitData fetches
                        // succeed, and it receives listAllSets' dto, not the LoginUser.
                        loadInitData(loading, callback);
                    } else {
                        callback.onSuccess(dto);
                        // The broadcast is sent only on this branch, never after loadInitData.
                        Intent intent = new Intent();
                        intent.setAction("initDataFinsh");
                        MyApplication.getAppContext().sendBroadcast(intent);
                    }
                    // The sync queue restarts after either branch, but only while the network is
                    // up.
                    if (NetworkUtils.isNetworkAvailable()) {
                        RequestQueue.reset();
                        RequestQueue.startSync();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Transport errors pass to the caller unchanged.
                callback.onError(error);
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "user/register", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("username", username);
                params.put("password", password);
                params.put("captcha", captcha);
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return LoginUser.class;
            }
        }, callbackDecorator);

    }


    public static void saveUser(User user) {
        // The field is set even when user is null, but only a non-null user is written to
        // preferences.
        currentUser = user;
        if (user != null) {
            GsonUtils.getInstance().toJson(user);
            // commit writes synchronously, so the stored JSON is in place before this method
            // returns.
            getUserPreferences().edit().putString("user", GsonUtils.getInstance().toJson(user)).commit();
        }
    }

    private static SharedPreferences getUserPreferences() {
        // The file name "user" keeps this data apart from the "user_init" file that holds
        // initialized ids.
        return MyApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static void loadInitData(final ProgressLoading loading, final RequestCallback callback) {
        // A user loaded earlier in this process left both flags set.
        NoteApis.syncing = false;
        NoteAssembleApis.enabled = false;
        // The steps are chained. A notes failure skips listAllSets, and either error goes to
        // callback.onError.
        NoteApis.fetchAllNotes(new ApiBaseCallback() {
            @Override
            public void onSuccess(BaseDto dto) {
                NoteAssembleApis.listAllSets(new ApiBaseCallback() {
                    @Override
                    public void onSuccess(BaseDto dto) {
                        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("user_init", Context.MODE_PRIVATE);
                        String initIds = sharedPreferences.getString("initsUserId", "");
                        // Appends the id followed by "#". For example, "" becomes "42#", and a
                        // later user makes it "42#57#".
                        sharedPreferences.edit().putString("initsUserId", initIds + UserApis.getCurrentUser().id + "#").commit();
                        Log.i("UserApis", "获取后台数据成功");
                        callback.onSuccess(dto);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        callback.onError(error);
                    }
                });
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    public static void fetchUploadToken() {
        // This sends no parameters. The reply handler needs currentUser to be set when it arrives.
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "memo/upload_token", new ApiParamsBuilder() {

            @Override
            public void populateParams(RequestParams params) {
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return UploadToken.class;
            }
        }, new ApiBaseCallback() {

            @Override
            public void onSuccess(BaseDto dto) {
                super.onSuccess(dto);
                // A reply flagged as failed leaves the stored user untouched.
                if (!dto.isSucceeded()) {
                    return;
                }
                UploadToken t = (UploadToken) dto;
                // Copies the nested upload token onto the user and saves it again, so the token
                // persists with the rest of the user.
                currentUser.qiniuToken = t.qiniuToken.uploadToken;
                saveUser(currentUser);
            }
        });
    }

    /**
     * 是否已导入通用数据
     * @return
     */
    public static boolean isUserInitialized() {
        // Returns false when the stored list is empty or holds no "#".
        boolean isInit=false;
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("user_init", Context.MODE_PRIVATE);
        String initIds = sharedPreferences.getString("initsUserId", "");
        if (initIds.contains("#")) {
            // The id is split on "#" and each part is compared exactly instead of by substring.
            // For example, "42#57#" splits into "42" and "57", so id "57" matches but id "5" does
            // not.
            String[] initIdsStr = initIds.split("#");
            for (int i = 0; i < initIdsStr.length; i++) {
                if (initIdsStr[i].equals(UserApis.getCurrentUser().id)) {
                    isInit = true;
                    break;
                }
            }
        }
        return isInit;
    }
}
