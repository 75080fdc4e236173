/*
 * Runs email login and the steps that follow it, in the same shape as the register flow. login
 * posts the credentials with EmailsLoginApis$1 wrapping the callback. That decorator calls
 * saveUser and fetchUploadToken, and it calls fetchUserNotes for a user not yet recorded in
 * "user_init". The static currentUser is the in-memory user that the token and reminder callbacks
 * modify and save again.
 */
package com.belvera.http.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.belvera.MyApplication;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.module.User;
import com.belvera.utils.GsonUtils;

public class EmailsLoginApis {
    static User currentUser;
    public static void login(final String username, final String password,
            final HttpApiBase.ApiBaseCallback callback) {
        
        // The caller's callback is both wrapped by the decorator and kept by it for reporting the
        // login outcome.
        EmailsLoginApis$1 decorator = new EmailsLoginApis$1(callback, callback);
        
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "user/login",
                new EmailsLoginApis$2(username, password), decorator);
    }
    
    
    /**
     * currentUser is replaced even by null, but preferences are written only for a non-null user,
     * as JSON under "user".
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
        return MyApplication.getInstance().getSharedPreferences(
                "user", Activity.MODE_PRIVATE);
    }
    
    //同步后台笔记
    public static void fetchUserNotes(final HttpApiBase.RequestCallback callback) {
        // Here note sets are listed first and notes are fetched after them, the reverse of the
        // register flow.
        // A user loaded earlier in this process left both flags set.
        NoteApis.syncing = false;
        NoteAssembleApis.enabled = false;
        NoteAssembleApis.listAllSets(new EmailsLoginApis$3(callback));
    }
    public static void fetchUploadToken() {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "memo/upload_token",
                new EmailsLoginApis$4(), new EmailsLoginApis$5());
    }

    public static boolean isInitialized() {

        boolean isInit = false;

        SharedPreferences sharedPreferences = MyApplication.getInstance()
                .getSharedPreferences("user_init", Context.MODE_PRIVATE);
        String userIds = sharedPreferences.getString("initsUserId", "");
        // No "#" means no user was ever recorded, so an unset value returns false. For "12#34#"
        // the pieces are "12" and "34", and an id of "34" matches.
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
