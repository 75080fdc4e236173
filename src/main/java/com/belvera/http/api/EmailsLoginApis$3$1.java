/*
 * Final step of the login note sync, run after the notes are fetched. It appends the current
 * user's id plus "#" to "initsUserId" in the "user_init" preferences, so isInitialized returns
 * true and the sync is skipped on later logins. It then reports success to the callback held by
 * EmailsLoginApis$3.
 */
package com.belvera.http.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;

class EmailsLoginApis$3$1 extends HttpApiBase.ApiBaseCallback {
        
        final com.belvera.http.api.EmailsLoginApis$3 outer;

        EmailsLoginApis$3$1(com.belvera.http.api.EmailsLoginApis$3 outer) {
            super();
            this.outer = outer;
        }

        @Override
        public void onSuccess(BaseDto arg0) {
            SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("user_init", Context.MODE_PRIVATE);
            String userIds = sharedPreferences.getString("initsUserId", "");
            userIds = userIds + UserApis.getCurrentUser().id + "#";
            sharedPreferences.edit().putString("initsUserId", userIds).commit();   
            
            outer.callback.onSuccess(arg0);
        }
        
        @Override
        public void onError(VolleyError error) {
            outer.callback.onError(error);
        }
    }
