/*
 * Middle step of the register note sync. After the notes fetch succeeds, it lists all note sets
 * and passes itself on, so the final step can reach the original callback. A failed fetch is
 * reported directly.
 */
package com.belvera.http.api;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;

final class EmailRegisterApis$3 extends HttpApiBase.ApiBaseCallback {
        final HttpApiBase.RequestCallback callback;

        EmailRegisterApis$3(HttpApiBase.RequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(BaseDto arg0) {
            NoteAssembleApis.listAllSets(new EmailRegisterApis$3$1(this));
        }
        
        @Override
        public void onError(VolleyError error) {
            callback.onError(error);
        }
    }
