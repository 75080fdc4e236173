/*
 * Background check, started from onCreate before the first sync, that the API host name resolves
 * within 5000 ms. The Boolean result reaches showResult on the main thread. If resolution fails,
 * the dialog is closed and the pager is built without syncing. If it succeeds, a toast is shown
 * and the record sync chain starts, leaving the dialog open for the network callbacks to close.
 */
package com.belvera.ui.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.belvera.utils.DnsQueryServer;
import com.belvera.utils.ToastUtils;

class QuestionRecordActivity$CheckNetAvaliableTask extends AsyncTask {
    final QuestionRecordActivity activity;
    private Context context;

    // Checks whether the API host is reachable within 5 seconds
    protected Boolean checkNetwork(Void avoid[]) {
        // The host part of the configured API base URL is resolved with a 5000 ms limit, and the
        // Boolean that resolve returns is the task result.
        return DnsQueryServer.create(context).resolve(android.net.Uri.parse(com.belvera.http.ApiConfig.API_BASE_URL).getHost(), 5000);
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return checkNetwork((Void[])aobj);
    }

    public QuestionRecordActivity$CheckNetAvaliableTask(QuestionRecordActivity questionrecordactivity, Context context) {
        activity = questionrecordactivity;
        // The DNS lookup gets the application context instead of the context passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    protected void onPostExecute(Object obj) {
        showResult((Boolean)obj);
    }

    protected void showResult(Boolean flag) {
        // Nothing happens once the activity is finishing, so a late result neither builds the
        // pager nor starts the sync.
        if(!activity.isFinishing())
            if(!flag.booleanValue()) {
                activity.dismissLoadingDialog();
                activity.setupPager();
            } else {
                ToastUtils.showToast("\u62C9\u53D6\u505A\u9898\u8BB0\u5F55");
                activity.syncQuestionRecords();
            }
    }
}
