/*
 * Worker-thread job started by the record-fetch callback. It stores each fetched question record
 * through the shared database helper, one call per record, and then starts the favorites fetch, so
 * the two network steps run one after the other.
 */
package com.belvera.ui.activity;

import com.belvera.db.DbUtils;
import com.belvera.module.QuestionRecord;

import java.util.ArrayList;

class QuestionRecordActivity$2$1 implements Runnable {
    final QuestionRecordActivity$2 callback;
    final ArrayList records;

    QuestionRecordActivity$2$1(QuestionRecordActivity$2 questionrecordactivity$2, ArrayList arraylist) {
        callback = questionrecordactivity$2;
        records = arraylist;
    }

    @Override
    public void run() {
        for (QuestionRecord questionRecord : (ArrayList<QuestionRecord>) records) {
            DbUtils.getDbHelper().saveQuestionRecord(questionRecord);
        }

        // The favorites fetch starts only after every record has been saved, and its callback is
        // what closes the loading dialog.
        callback.activity.syncQuestions();
    }
}
