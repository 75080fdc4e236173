/*
 * Callback for the favorites fetch, the last step of the first-time sync chain. On success it
 * records in the "guide" preferences that both practice and store records were synced, so later
 * visits skip the network sync in onCreate. It then closes the dialog and requests a pager rebuild
 * if the activity is still alive. On failure it shows a toast, closes the dialog and still
 * requests the rebuild, leaving the flags unset so the sync is tried again next time.
 */
package com.belvera.ui.activity;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;
import com.belvera.utils.ToastUtils;

class QuestionRecordActivity$3 extends HttpApiBase.ApiBaseCallback {
    final QuestionRecordActivity activity;

    QuestionRecordActivity$3(QuestionRecordActivity questionrecordactivity) {
        activity = questionrecordactivity;
    }

    @Override
    public void onError(VolleyError volleyerror) {
        super.onError(volleyerror);
        ToastUtils.showToast("\u62C9\u53D6\u6570\u636E\u5931\u8D25");
        activity.dismissLoadingDialog();
        activity.requestRefresh();
    }

    @Override
    public void onSuccess(BaseDto basedto) {
        super.onSuccess(basedto);
        SharedPreferences sharedpreferences = activity.getSharedPreferences("guide", 0);
        // onCreate reads only has_syn_practice_record. Each flag is written through its own editor
        // and committed separately.
        sharedpreferences.edit().putBoolean("has_syn_practice_record", true).commit();
        sharedpreferences.edit().putBoolean("has_syn_store_record", true).commit();
        // Skips UI work while the activity is closing. The handler behind requestRefresh also
        // checks this before it builds the pager.
        if(!activity.isFinishing()) {
            activity.dismissLoadingDialog();
            activity.requestRefresh();
        }
    }
}
