/*
 * Saves notes into the local database on a background thread, then refreshes the activity's list,
 * collect icon and guide on the UI thread. saveNotes looks up each note by wikiID. A missing note
 * is inserted, and an existing one with isSyn 4 is set back to 3 with a new modifyTime. Any other
 * existing note is left unchanged. onSaveFinished dismisses the loading dialog, notifies the
 * adapter and picks the collect icon from whether the current group is locked.
 */
package com.belvera.ui.activity;

import android.os.AsyncTask;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

class KnowledgeDetialActvity$SaveDataAsyncTask extends AsyncTask<ArrayList<Note>, Void, Void> {
    final KnowledgeDetialActvity activity;

    @Override
    protected Void doInBackground(ArrayList<Note>... params) {
        return saveNotes(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onSaveFinished(result);
    }

    protected Void saveNotes(ArrayList<Note>[] params) {
        List<Note> notes = params[0];
        // A null or empty list writes nothing and leaves the per-user flag below untouched.
        if (notes != null && notes.size() > 0) {
            for (Note note : notes) {
                Note existing = DbUtils.getDbHelper().getNoteByWikiId(String.valueOf(note.wikiID));
                if (existing != null) {
                    // Existing notes are changed only in this isSyn 4 case; the new note's own
                    // fields are not used for them.
                    if (existing.isSyn == 4) {
                        DebugTraceTool.debug(this, "之前已经删除了,再予以恢复");
                        existing.isSyn = 3;
                        existing.modifyTime = System.currentTimeMillis();
                        DbUtils.getDbHelper().updateNote(existing);
                    }
                } else {
                    DebugTraceTool.debug(this, "从数据库没有查询到，添加！！");
                    DbUtils.getDbHelper().insertNote(note);
                }
            }
            // The key is the current user's id followed by _has_add_note_or_wiki, so the flag is
            // kept per user.
            SharedPreferencesUtil.putPreference(MyApplication.getAppContext(), UserApis.getCurrentUser().id + "_has_add_note_or_wiki", Boolean.valueOf(true));
        }
        return null;
    }

    protected void onSaveFinished(Void result) {
        if (activity.showLoading && activity != null && !activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
        if (activity.listView != null) {
            // The adapter is notified only when the current group has children and an adapter
            // exists.
            if (activity.dataHolder.getChildren(activity.currentGroupIndex) == null) {
                DebugTraceTool.trace(this, "no child");
            } else if (activity.knowledgeAdapter != null) {
                activity.knowledgeAdapter.notifyDataSetChanged();
            }
        }
        if (!(activity.dataHolder == null || activity.collectItem == null)) {
            // A locked group gets the cancel icon, an unlocked one the add icon.
            if (activity.dataHolder.isGroupLocked(activity.currentGroupIndex)) {
                activity.collectItem.setIcon((int) R.drawable.ic_chapter_collect_cancel);
            } else {
                activity.collectItem.setIcon((int) R.drawable.ic_chapter_collect_add);
            }
        }
        // The guide shows while guide_wiki_store_key is true, and it defaults to true when never
        // stored.
        if (((Boolean) SharedPreferencesUtil.getPreference(activity, "guide_wiki_store_key", Boolean.valueOf(true))).booleanValue()) {
            activity.showGuide();
        }
    }

    KnowledgeDetialActvity$SaveDataAsyncTask(KnowledgeDetialActvity actvity) {
        super();
        activity = actvity;
    }
}
