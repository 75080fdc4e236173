/*
 * HTTP callback whose onSuccess and onError both defer to the inherited ApiBaseCallback handlers
 * without reading or changing any of the activity's state.
 */
package com.belvera.ui.activity;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;

class PracticeActivity$6 extends HttpApiBase.ApiBaseCallback {

    PracticeActivity$6(PracticeActivity practiceactivity) {
        activity = practiceactivity;
    }

    @Override
    public void onSuccess(BaseDto basedto) {
        super.onSuccess(basedto);
    }

    @Override
    public void onError(VolleyError volleyerror) {
        super.onError(volleyerror);
    }

    final PracticeActivity activity;
}
