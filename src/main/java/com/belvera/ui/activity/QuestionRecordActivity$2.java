/*
 * Callback for the question-record fetch, the first network step of the sync chain. On failure it
 * shows a toast, closes the loading dialog and asks the activity to rebuild its pager, so the
 * screen still opens without the sync. On success it hands the returned list to a new thread,
 * which saves the records and then continues with the favorites fetch.
 */
package com.belvera.ui.activity;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.QuestionRecordDto;
import com.belvera.http.HttpApiBase;
import com.belvera.module.QuestionRecord;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;

class QuestionRecordActivity$2 extends HttpApiBase.ApiBaseCallback {
    final QuestionRecordActivity activity;

    QuestionRecordActivity$2(QuestionRecordActivity questionrecordactivity) {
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
        ArrayList<QuestionRecord> questoinRecordList = ((QuestionRecordDto) basedto).questoinRecordList;
        // Saving runs off the calling thread, and the loading dialog stays open here because the
        // favorites callback closes it at the end of the chain.
        new Thread(new QuestionRecordActivity$2$1(this, questoinRecordList)).start();
    }
}
