/*
 * Wraps the caller's callback for the register request and runs the post-registration steps when
 * the reply succeeds. It caches and persists the returned user and requests an upload token. A
 * user not yet recorded as initialised on this device then gets a note sync. Any other user gets
 * an immediate success and an "initDataFinsh" broadcast. With a network available it also resets
 * and restarts the background RequestQueue. Errors go straight to the caller's callback.
 */
package com.belvera.http.api;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.dto.BaseDto;
import com.belvera.dto.LoginUser;
import com.belvera.http.HttpApiBase;
import com.belvera.ui.widget.ProgressLoading;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.RequestQueue;

final class EmailRegisterApis$1 extends HttpApiBase.ApiCallbackDecorator {
	    final ProgressLoading loading;
	    final HttpApiBase.ApiBaseCallback callback;

	    EmailRegisterApis$1(HttpApiBase.RequestCallback requestCallback, ProgressLoading loading, HttpApiBase.ApiBaseCallback callback) {
			super(requestCallback);
			this.loading = loading;
	        this.callback = callback;
		}

		@Override
		public void onSuccess(BaseDto dto) {
            // A failed registration result does nothing here; HttpApiBase then hands its message
            // to onError.
            if (dto.isSucceeded()) {
                // saveUser must come before fetchUploadToken, because the token reply writes onto
                // the user cached here.
                EmailRegisterApis.saveUser(((LoginUser) dto).user);
                EmailRegisterApis.fetchUploadToken();
                if(!EmailRegisterApis.isInitialized()){
                    // Success is reported later by the note-sync chain, once notes and note sets
                    // have both been fetched.
                    EmailRegisterApis.fetchUserNotes(loading, callback);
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
