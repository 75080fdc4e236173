/*
 * Checks on a background thread whether the API host resolves by DNS, with a timeout argument of
 * 5000. On the UI thread it then loads wikis from the local database when resolution fails, or
 * fetches them from the server when it succeeds. Nothing is loaded if the activity is finishing
 * when the result arrives.
 */
package com.belvera.ui.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.DnsQueryServer;

class KnowledgeDetialActvity$CheckNetAvaliableTask extends AsyncTask<Void, Void, Boolean> {
    final KnowledgeDetialActvity activity;
    private Context context;

    @Override
    protected Boolean doInBackground(Void... params) {
        return checkNetwork(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleNetResult(result);
    }

    public KnowledgeDetialActvity$CheckNetAvaliableTask(KnowledgeDetialActvity actvity, Context context) {
        super();
        activity = actvity;
        // Keeps the application context rather than the activity for the DNS query.
        this.context = context.getApplicationContext();
    }

    protected void handleNetResult(Boolean result) {
        // A finishing activity gets neither the local nor the server load.
        if (!activity.isFinishing()) {
            if (!result.booleanValue()) {
                DebugTraceTool.debug(this, "检测到假网,尝试从数据库中加载数据");
                activity.loadLocalWikis();
            } else {
                DebugTraceTool.debug(this, "从网络中获取数据");
                activity.fetchWikisFromServer();
            }
        }
    }

    protected Boolean checkNetwork(Void... params) {
        // Only the host part of API_BASE_URL is resolved; a false result sends the activity to its
        // local copy.
        return Boolean.valueOf(DnsQueryServer.create(this.context).resolve(android.net.Uri.parse(com.belvera.http.ApiConfig.API_BASE_URL).getHost(), 5000));
    }
}
