/*
 * Writes a batch of notes to the local database on a background thread. Before each syncNote call
 * it fills a missing user id from the current user and a missing assemble id with "1", and it
 * broadcasts progress every 20 notes. When the batch ends it sets NoteApis.syncing, and if
 * NoteAssembleApis.enabled is set it also broadcasts initDataFinsh.
 */
package com.belvera.http.api;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.belvera.MyApplication;
import com.belvera.db.DbUtils;
import com.belvera.module.Note;
import com.belvera.utils.DebugTraceTool;

import java.util.List;

class saveDataAsyncTask extends  AsyncTask<List<Note>, Integer, Void> {

    @Override
    protected Void doInBackground(List<Note>... params) {
        // Only params[0] is read; any further lists passed to execute are ignored.
        int noteAmount = params[0].size() ;
        int insertIndex = 0 ;
        int totalInsertNum = 0 ;
        List<Note> noteList = params[0];
        for(Note note: noteList){
            if(note.user_id==null||"".equals(note.user_id)){
                // With no current user, user_id stays null or empty as it came in.
                if(UserApis.getCurrentUser()!=null){
                    note.user_id = UserApis.getCurrentUser().id;
                }
            }
            if(note.assemble_id==null||"".equals(note.assemble_id)){
                note.assemble_id = "1";
            }
            Log.i("noteapis", note.id + "--" + note.title + "--" + note.createTime + "--" + note.mastered_time + "--"
                    + note.reviewTimes+"assemble-id"+note.assemble_id);
            DbUtils.getDbHelper().syncNote(note);
            insertIndex++;
            totalInsertNum++;
            // Progress is sent after every 20th note: with 200 notes the first report is
            // 20*100/200 = 10, the next 20. A list under 20 notes sends none, and a final batch
            // under 20 is not reported. Since this runs only once 20 notes are done, noteAmount is
            // at least 20 and the division cannot be by zero.
            if(insertIndex==20){
                int progress = totalInsertNum*100/noteAmount;
                DebugTraceTool.debug(this, "进度" + progress);
                Intent updateProgress = new Intent();
                // report at least 10 percent
                if(progress<=10){
                    // Only the broadcast value is raised to 10; the debug line above logs the raw
                    // figure.
                    progress = 10;
                }
                updateProgress.putExtra("progress", progress);
                updateProgress.setAction("updateProgress");
                MyApplication.getAppContext().sendBroadcast(updateProgress);
                insertIndex = 0;
            }
        }
        return null;
    }
    @Override
    protected void onPostExecute(Void result) {
        // onPostExecute runs on the main thread once doInBackground has returned, even for an
        // empty list.
        NoteApis.syncing = true;
        if(NoteAssembleApis.enabled){
            DebugTraceTool.debug(this,"登录成功");
            Intent intent = new Intent();
            intent.setAction("initDataFinsh");
            MyApplication.getAppContext().sendBroadcast(intent);
        }
        super.onPostExecute(result);
    }
}
