/*
 * Last step of the register note sync, run after the note sets are listed. It records the current
 * user as initialised on this device, then reports success to the callback held by the enclosing
 * EmailRegisterApis$3.
 */
package com.belvera.http.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;

class EmailRegisterApis$3$1 extends HttpApiBase.ApiBaseCallback {
        
        final com.belvera.http.api.EmailRegisterApis$3 outer;

        EmailRegisterApis$3$1(com.belvera.http.api.EmailRegisterApis$3 outer) {
            super();
            this.outer = outer;
        }

        @Override
        public void onSuccess(BaseDto arg0) {
            SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("user_init", Context.MODE_PRIVATE);
            String userIds = sharedPreferences.getString("initsUserId", "");
            // Ids are joined with a trailing "#", so "" becomes "12#" and then "12#34#". An id
            // already present is appended again.
            userIds = userIds + UserApis.getCurrentUser().id + "#";
            sharedPreferences.edit().putString("initsUserId", userIds).commit();   
            
            Log.i("UserApis", "获取后台数据成功");
            outer.callback.onSuccess(arg0);
        }
        
        @Override
        public void onError(VolleyError error) {
            outer.callback.onError(error);
        }
    }
