/*
 * HTTP callback whose success and error handlers only pass the result on to the inherited
 * ApiBaseCallback handlers, adding no handling of their own for the activity.
 */
package com.belvera.ui.activity;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;

class PracticeActivity$5 extends HttpApiBase.ApiBaseCallback {

    PracticeActivity$5(PracticeActivity practiceactivity) {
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
