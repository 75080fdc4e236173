/*
 * Saves server note assembles into the local database on a background thread, marking each as
 * synced and broadcasting "updateProgress" after every tenth record. Afterwards, on the UI thread,
 * it sets NoteAssembleApis.enabled to true and, if NoteApis.syncing is set, broadcasts
 * "initDataFinsh".
 */
package com.belvera.http.api;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.belvera.MyApplication;
import com.belvera.db.DbUtils;
import com.belvera.module.NoteAssemble;
import com.belvera.utils.DebugTraceTool;

import java.util.List;

class SaveAssembleAsyncTask extends
		AsyncTask<List<NoteAssemble>, Void, Void> {

	@Override
	protected Void doInBackground(List<NoteAssemble>... assembles) {
		// Only the first list argument is read. An empty list skips the loop, so the division
		// never runs with a length of 0.
		int length = assembles[0].size();
		int num = 0;
		int sum = 0;
		for (NoteAssemble assemble : assembles[0]) {
			num++;
			sum++;
			Log.i("noteAssembleapis", assemble.id + "--" + assemble.title);
			assemble.isSyn = 1;
			DbUtils.getDbHelper().insertAssembleFromServer(assemble);
			// A final batch of fewer than ten is not reported, e.g. 25 items broadcast 40 and 80
			// but never 100.
			if (num == 10) {
				num = 0;
				// Progress is a percentage, e.g. 20 saved of 50 gives 20 * 100 / 50 = 40.
				int process = sum * 100 / length;
				DebugTraceTool.debug(this, "进度" + process);
				Intent intent = new Intent();
				intent.putExtra("progress", process);
				intent.setAction("updateProgress");
				MyApplication.getAppContext().sendBroadcast(intent);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		NoteAssembleApis.enabled = true;
		if (NoteApis.syncing) {
			DebugTraceTool.debug(this, "登录成功");
			Intent intent = new Intent();
			intent.setAction("initDataFinsh");
			MyApplication.getAppContext().sendBroadcast(intent);
		}
		super.onPostExecute(result);
	}
}
