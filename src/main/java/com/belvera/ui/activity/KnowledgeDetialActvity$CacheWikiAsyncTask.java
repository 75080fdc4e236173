/*
 * Writes a list of wikis into the local database for the activity's current chapter, then flags
 * the activity to save its cache. doInBackground passes its arguments to cacheWikis, which looks
 * up a cache log by chapterId. With no log the wikis are inserted; with a recent log nothing is
 * written; otherwise they are saved again. Only the first argument list is read, and onPostExecute
 * just logs completion.
 */
package com.belvera.ui.activity;

import android.os.AsyncTask;

import com.belvera.db.DbUtils;
import com.belvera.module.Wiki;
import com.belvera.module.WikiCacheLog;
import com.belvera.utils.DebugTraceTool;

import java.util.ArrayList;
import java.util.Date;

class KnowledgeDetialActvity$CacheWikiAsyncTask extends AsyncTask<ArrayList<Wiki>, Void, Void> {
    final KnowledgeDetialActvity activity;

    @Override
    protected Void doInBackground(ArrayList<Wiki>... params) {
        return cacheWikis(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onCacheFinished(result);
    }

    protected Void cacheWikis(ArrayList<Wiki>[] params) {
        DebugTraceTool.debug(this, "知识库缓存任务开始进行");
        // The log's modifyTime picks the branch: a log written 3 days ago gives modifyTime +
        // 604800000 > now, so nothing is written, while one 8 days old falls to the else branch.
        WikiCacheLog log = DbUtils.getDbHelper().getCacheLogByTag(activity.chapterId);
        if (log == null) {
            // Only params[0] is used; a null list skips the write but still sets shouldSaveCache
            // below.
            ArrayList<Wiki> wikis = params[0];
            if (wikis != null) {
                DbUtils.getDbHelper().insertWikis(wikis);
            }
            // shouldSaveCache is set in both writing branches, whether or not a list was written.
            activity.shouldSaveCache = true;
        } else if (log.modifyTime + 604800000L > new Date().getTime()) {
            // cached data is refreshed only once it is older than seven days
            DebugTraceTool.debug(this, "not need update cache");
        } else {
            DebugTraceTool.debug(this, "update cache");
            ArrayList<Wiki> wikis = params[0];
            if (wikis != null) {
                // The stale case calls saveWikis where the first-time case calls insertWikis.
                DbUtils.getDbHelper().saveWikis(wikis);
            }
            activity.shouldSaveCache = true;
        }
        return null;
    }

    protected void onCacheFinished(Void result) {
        DebugTraceTool.debug(this, "知识库缓存完成");
    }

    KnowledgeDetialActvity$CacheWikiAsyncTask(KnowledgeDetialActvity actvity) {
        super();
        activity = actvity;
    }
}
