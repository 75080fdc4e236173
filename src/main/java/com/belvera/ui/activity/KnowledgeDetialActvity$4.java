/*
 * Confirm handler that stores the current group's notes in a note assemble titled with the
 * activity's setName for its courseId. It marks the group checked, finds or creates the matching
 * NoteAssemble in the database, sets showLoading and calls saveAssembleNotes. It then locks the
 * group and dismisses the dialog.
 */
package com.belvera.ui.activity;

import android.content.DialogInterface;

import com.belvera.db.DbUtils;
import com.belvera.module.NoteAssemble;

class KnowledgeDetialActvity$4 implements DialogInterface.OnClickListener {
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$4(KnowledgeDetialActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dataHolder.checkGroup(this.activity.currentGroupIndex);
        NoteAssemble assemble = new NoteAssemble();
        assemble.title = this.activity.setName;
        assemble.setCourseId(this.activity.courseId);
        // reuse an existing assemble with the same title and course, creating it if missing
        NoteAssemble noteAssemble = DbUtils.getDbHelper().findAssembleByTitle(assemble.title, assemble.getCourseId());
        // After saving, the assemble is looked up again, so saveAssembleNotes receives the stored
        // record as findAssembleByTitle returns it.
        if (noteAssemble == null) {
            DbUtils.getDbHelper().saveAssemble(assemble);
            noteAssemble = DbUtils.getDbHelper().findAssembleByTitle(assemble.title, assemble.getCourseId());
        }
        this.activity.showLoading = true;
        this.activity.saveAssembleNotes(noteAssemble, this.activity.currentGroupIndex);
        // lockGroup runs after saveAssembleNotes is called; KnowledgeDetialActvity$2 later reads
        // this lock state to pick the collect icon.
        this.activity.dataHolder.lockGroup(this.activity.currentGroupIndex);
        dialog.dismiss();
    }
}
