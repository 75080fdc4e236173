/*
 * Background task that writes the notes built by saveCheckedNotes to the database. Afterwards, on
 * the UI thread, it restarts sync when a network is available and locks every wrong-group child.
 * It then redraws and expands the list, and shows the store guide when new notes were added and
 * the guide has not been shown yet.
 */
package com.belvera.ui.activity;

import android.os.AsyncTask;

import com.belvera.db.DbUtils;
import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.RequestQueue;
import com.belvera.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PracticeResultActivity$SaveDataAsyncTask extends AsyncTask<ArrayList<Note>, Void, Void> {
	final PracticeResultActivity activity;
	private boolean hasNewNotes;

	PracticeResultActivity$SaveDataAsyncTask(final PracticeResultActivity activity) {
		this.hasNewNotes = false;
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(final ArrayList<Note>... array) {
		return this.saveNotes(array);
	}

	@Override
	protected void onPostExecute(final Void void1) {
		this.updateListAfterSave(void1);
	}

	protected Void saveNotes(final ArrayList<Note>... array) {
		// Only the first argument is read; saveCheckedNotes passes exactly one list.
		final List<Note> list = array[0];
		if (list != null) {
			DebugTraceTool.debug(this, "note 的 size" + list.size());
			if (list.size() > 0) {
				this.hasNewNotes = true;
			}
			DbUtils.getDbHelper().insertNotes(list);
			// The per-user flag is set for any non-null list, even an empty one.
			SharedPreferencesUtil.putPreference(this.activity, UserApis.getCurrentUser().id + "_has_add_note_or_wiki", true);
		}
		return null;
	}

	protected void updateListAfterSave(final Void void1) {
		if (NetworkUtils.isNetworkAvailable()) {
			RequestQueue.reset();
			RequestQueue.startSync();
		}
		DebugTraceTool.trace(this, "添加成功, 展示列表");
		// Every wrong-group child is locked, so its row shows the added label instead of the
		// checkbox.
		final Iterator<PracticeResultActivity$PracticeChildData> iterator = this.activity.wrongChildren.iterator();
		while (iterator.hasNext()) {
			iterator.next().setLocked(true);
		}
		this.activity.resultList.setAdapter(new PracticeResultActivity$ExpandableListAdapter(this.activity));
		int n = 0;
		if (this.activity.rightChildren.size() != 0) {
			n = 0 + 1;
		}
		int n2 = n;
		if (this.activity.wrongChildren.size() != 0) {
			n2 = n + 1;
		}
		for (int i = 0; i < n2; ++i) {
			this.activity.resultList.expandGroup(i);
		}
		this.activity.resultList.setOnGroupClickListener(new PracticeResultActivity$SaveDataAsyncTask$1(this));
		this.activity.resultList.setGroupIndicator(null);
		// The guide shows only while its preference is still true (true by default) and at least
		// one note was saved. showGuide then sets the preference to false.
		if ((Boolean) SharedPreferencesUtil.getPreference(this.activity, "guide_practice_store_key", true) && this.hasNewNotes) {
			this.activity.showGuide();
		}
	}
}
