/*
 * Keeps the signed-in user and calls the user endpoints. The user lives in a static cache backed
 * by JSON in the "user" preferences file, which also holds the QQ and WeChat sign-in values and
 * the push id. Both OAuth logins send those stored values and save the returned user with the
 * locally stored name and avatar. They then fetch an upload token and either report success at
 * once or first run loadUserData, when this user id is absent from the "#"-joined list in
 * "user_init". Reminder, logout and push registration are single calls that update or clear the
 * saved state.
 */
package com.belvera.http.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.dto.BaseDto;
import com.belvera.dto.LoginUser;
import com.belvera.dto.UploadToken;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;
import com.belvera.module.User;
import com.belvera.utils.GsonUtils;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.RequestQueue;

public class UserApis {
    /**
     * In-memory copy of the saved user. It is null until loaded or set, and getCurrentUser refills
     * it from preferences.
     */
    static User currentUser;

    /**
     * Loads the cache first when it is empty. The user counts as logged in only with a non-empty
     * id, so a saved user without an id is not logged in.
     */
    public static boolean isLoggedIn() {
        if (currentUser == null) {
            getCurrentUser();
        }
        return currentUser != null && !TextUtils.isEmpty(currentUser.id);
    }

    /**
     * Rereads the saved JSON when nothing is cached or the cached user has no qiniuToken. With no
     * saved JSON the cache is left as it is, so the result can be null or a user without a token.
     */
    public static User getCurrentUser() {
        if (currentUser == null || currentUser.qiniuToken == null) {
            String userJson = getUserPrefs().getString("user", "");
            if (!TextUtils.isEmpty(userJson)) {
                currentUser = GsonUtils.getInstance().fromJson(userJson, User.class);
            }
        }
        return currentUser;
    }

    /**
     * A null argument only clears the cache and leaves the saved JSON, so the next getCurrentUser
     * call loads it back. A non-null user is written synchronously with commit.
     */
    public static void setCurrentUser(User currentUser) {
        UserApis.currentUser = currentUser;
        if (currentUser != null) {
            getUserPrefs().edit().putString("user", GsonUtils.getInstance().toJson(currentUser)).commit();
        }
    }

    private static SharedPreferences getUserPrefs() {
        return MyApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static void loginWithQq(final HttpApiBase.RequestCallback callback) {
        final SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        HttpApiBase.ApiCallbackDecorator callback1 = new HttpApiBase.ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                // A reply that is not succeeded does nothing here; HttpApiBase then hands its
                // message to onError.
                if (response.isSucceeded()) {
                    LoginUser loginUser = (LoginUser) response;
                    // The login reply's avatar and name are overwritten by the QQ values saved
                    // locally.
                    loginUser.user.qqFigureUrl = sharedPreferences.getString("t_figureurl", null);
                    loginUser.user.name = sharedPreferences.getString("t_nickname", null);
                    //save current user to local
                    setCurrentUser(loginUser.user);
                    fetchUploadToken();
                    // isUserInitialized reads the current user's id, so it depends on
                    // setCurrentUser having run just above. An initialized user is reported at
                    // once, and an "initDataFinsh" broadcast goes out. Otherwise loadUserData
                    // reports to the caller once sets and notes are loaded, and no broadcast is
                    // sent here.
                    if(!isUserInitialized()){
                        loadUserData(callback);
                    }
                    else {
                        callback.onSuccess(response);
                        Intent ni = new Intent();
                        ni.setAction("initDataFinsh");
                        MyApplication.getAppContext().sendBroadcast(ni);
                    }

                    // Runs on both branches, right after the initialization step starts, and only
                    // when the network is available.
                    if(NetworkUtils.isNetworkAvailable()){
                        RequestQueue.reset();
                        RequestQueue.startSync();
                    }
                }
            }

            @Override
            public void onError(VolleyError e) {
                callback.onError(e);
            }
        };

        // The QQ values are read from preferences when the parameters are built, so a missing key
        // yields null. Platform "1" marks QQ.
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "user/oauth_login", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("open_id", sharedPreferences.getString("t_open_id", null));
                params.put("access_token", sharedPreferences.getString("access_token", null));
                params.put("name", sharedPreferences.getString("t_nickname", null));
                params.put("avatar", sharedPreferences.getString("t_figureurl", null));
                params.put("platform", "1");
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return LoginUser.class;
            }
        }, callback1);
    }

    /**
     * Follows the same flow as loginWithQq but with the WeChat keys and platform "2". The WeChat
     * avatar is also stored in the qqFigureUrl field.
     */
    public static void loginWithWeixin(final HttpApiBase.RequestCallback callback) {
        final SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        HttpApiBase.ApiCallbackDecorator callback1 = new HttpApiBase.ApiCallbackDecorator(callback) {
            @Override
            public void onSuccess(BaseDto response) {
                if (response.isSucceeded()) {
                    LoginUser loginUser = (LoginUser) response;
                    loginUser.user.qqFigureUrl = sharedPreferences.getString("weixin_figure_url", null);
                    loginUser.user.name = sharedPreferences.getString("weixin_nickname", null);
                    //save current user to local
                    setCurrentUser(loginUser.user);
                    fetchUploadToken();
                    if(!isUserInitialized()){
                        loadUserData(callback);
                    }else{
                        callback.onSuccess(response);
                        Intent ni = new Intent();
                        ni.setAction("initDataFinsh");
                        MyApplication.getAppContext().sendBroadcast(ni);
                    }

                    if(NetworkUtils.isNetworkAvailable()){
                        RequestQueue.reset();
                        RequestQueue.startSync();
                    }

                }
            }

            @Override
            public void onError(VolleyError e) {
                callback.onError(e);
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "user/oauth_login", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("open_id", sharedPreferences.getString("weixin_open_id", null));
                params.put("access_token", sharedPreferences.getString("weixin_access_token", null));
                params.put("name", sharedPreferences.getString("weixin_nickname", null));
                params.put("avatar", sharedPreferences.getString("weixin_figure_url", null));
                params.put("platform", "2");
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return LoginUser.class;
            }
        }, callback1);
    }

    /**
     * Clears NoteApis.syncing and NoteAssembleApis.enabled, then fetches all sets and, only after
     * that succeeds, all notes. A failure at either step goes to the caller. After both succeed,
     * the current user id plus "#" is appended to "initsUserId", so with "12#" stored and id 34
     * the value becomes "12#34#". The caller then gets the notes reply.
     */
    public static void loadUserData(final HttpApiBase.RequestCallback callback) {
        NoteApis.syncing = false;
        NoteAssembleApis.enabled = false;
        NoteAssembleApis.listAllSets(new HttpApiBase.ApiBaseCallback() {
            @Override
            public void onSuccess(BaseDto response) {
                NoteApis.fetchAllNotes(new HttpApiBase.ApiBaseCallback(){
                    @Override
                    public void onSuccess(BaseDto response) {
                        final SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("user_init", Context.MODE_PRIVATE);
                        String initsUserId = sharedPreferences.getString("initsUserId","");
                        //初始化成功
                        sharedPreferences.edit().putString("initsUserId",initsUserId+UserApis.getCurrentUser().id+"#").commit();
                        Log.i("UserApis","获取后台数据成功");
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(VolleyError e) {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onError(VolleyError e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Stores the returned upload token on the cached user and saves it. With no cached user
     * nothing is stored. A reply that is not succeeded still rewrites the saved user unchanged,
     * and errors go to ApiBaseCallback's default handling.
     */
    public static void fetchUploadToken() {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "memo/upload_token", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {

            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return UploadToken.class;
            }
        }, new HttpApiBase.ApiBaseCallback() {
            @Override
            public void onSuccess(BaseDto response) {
                super.onSuccess(response);
                UploadToken uploadToken = (UploadToken) response;
                if (currentUser != null && response.isSucceeded()) {
                    currentUser.qiniuToken = uploadToken.qiniuToken.uploadToken;
                }
                setCurrentUser(currentUser);
            }
        });
    }

    /**
     * Sends "1" or "0". Once the server reports success, the same flag is copied into the cached
     * user as 1 or 0 and saved.
     */
    public static void setReminder(final boolean reminder, HttpApiBase.RequestCallback callback) {
        HttpApiBase.ApiCallbackDecorator callback1 = new HttpApiBase.ApiCallbackDecorator(callback){
            @Override
            public void onSuccess(BaseDto response) {
                super.onSuccess(response);
                if (response.isSucceeded() && currentUser != null) {
                    currentUser.isReminder = reminder ? 1 : 0;
                    setCurrentUser(currentUser);
                }
            }
        };

        HttpApiBase.execute(ApiConfig.API_BASE_URL + "user/set_reminder", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("reminder_value", reminder ? "1" : "0");
            }
        }, callback1);
    }

    public static void logout() {
        // Clears the whole "user" preferences file before the request, which removes the saved
        // user, the QQ and WeChat sign-in values and the stored push id.
        getUserPrefs().edit().clear().commit();
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "user/logout", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
            }
        }, new HttpApiBase.ApiBaseCallback());
    }

    /**
     * An empty or null id falls back to the stored one, and the method returns when none is
     * stored; a new id is stored first. The id is sent only when logged in, so an id stored before
     * login can be sent later by calling again with an empty id.
     */
    public static synchronized void registerPush(String regId) {
        final SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(regId)) {
            regId = sharedPreferences.getString("regid", "");
            if (TextUtils.isEmpty(regId)) {
                return;
            }
        } else {
            sharedPreferences.edit().putString("regid", regId).commit();
        }
        if (isLoggedIn()) {
            final String registrationId = regId;
            HttpApiBase.execute(ApiConfig.API_BASE_URL + "user/register_push", new HttpApiBase.ApiParamsBuilder() {

                @Override
                public void populateParams(RequestParams params) {
                    params.put("registration_id", registrationId);
                }
            }, new HttpApiBase.ApiBaseCallback());
        }
    }

    /**
     * 判断用户是否完成了初始化
     */
    public static boolean isUserInitialized(){
        final SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("user_init", Context.MODE_PRIVATE);
        String initsUserId = sharedPreferences.getString("initsUserId","");
        boolean isUserIn = false;
        // Checks the current id against the "#"-separated list in "user_init". For example,
        // "12#34#" splits into "12" and "34", so id 34 returns true. A value with no "#",
        // including the empty default, returns false.
        if(initsUserId.contains("#")) {
            String[] ids = initsUserId.split("#");
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].equals(UserApis.getCurrentUser().id)) {
                    return true;
                }
            }
        }
        return isUserIn;
    }

}
