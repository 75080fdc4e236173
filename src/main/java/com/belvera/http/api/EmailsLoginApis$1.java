/*
 * Wraps the caller's callback for the login request. On a successful reply it caches and persists
 * the user and requests an upload token. It then either syncs note sets and notes for a user not
 * yet initialised on this device, or reports success at once and broadcasts "initDataFinsh". With
 * a network available it also resets and restarts the background RequestQueue. Errors pass
 * straight to the caller.
 */
package com.belvera.http.api;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.dto.BaseDto;
import com.belvera.dto.LoginUser;
import com.belvera.http.HttpApiBase;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.RequestQueue;

final class EmailsLoginApis$1 extends HttpApiBase.ApiCallbackDecorator {
    final HttpApiBase.ApiBaseCallback callback;
    EmailsLoginApis$1(HttpApiBase.RequestCallback requestCallback,HttpApiBase.ApiBaseCallback callback) {
            super(requestCallback);
            this.callback = callback;
            
        }
    @Override
    public void onSuccess(BaseDto dto) {
        // A failed login result does nothing here; HttpApiBase then hands its message to onError.
        if (dto.isSucceeded()) {
            // saveUser comes before fetchUploadToken because the token reply edits the user cached
            // here.
            EmailsLoginApis.saveUser(((LoginUser) dto).user);
            EmailsLoginApis.fetchUploadToken();
            if(!EmailsLoginApis.isInitialized()){
                EmailsLoginApis.fetchUserNotes(callback);
            }else{
                callback.onSuccess(dto);
                Intent intent = new Intent();
                intent.setAction("initDataFinsh");
                MyApplication.getAppContext().sendBroadcast(intent);
            }
            //有网络环境就启动后台同步
            if (NetworkUtils.isNetworkAvailable()) {
                RequestQueue.reset();
                RequestQueue.startSync();
            }
        }
    }
    @Override
    public void onError(VolleyError error) {
        callback.onError(error);
    }
}
