/*
 * Middle step of the login note sync. Once note sets are listed, it fetches all notes and passes
 * itself on, so the final step can reach the original callback. A listing error is reported
 * directly.
 */
package com.belvera.http.api;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;

final class EmailsLoginApis$3 extends HttpApiBase.ApiBaseCallback {
        final HttpApiBase.RequestCallback callback;

        EmailsLoginApis$3(HttpApiBase.RequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(BaseDto arg0) {
            NoteApis.fetchAllNotes(new EmailsLoginApis$3$1(this));
        }
        
        @Override
        public void onError(VolleyError error) {
            callback.onError(error);
        }
    }
