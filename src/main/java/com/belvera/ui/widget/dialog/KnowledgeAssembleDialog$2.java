/*
 * Handles confirm by finding or creating the assemble with the dialog's title and course id, then
 * handing it to the detail activity to receive all notes.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;

import com.belvera.db.DbUtils;
import com.belvera.module.NoteAssemble;

class KnowledgeAssembleDialog$2 implements View.OnClickListener {
    KnowledgeAssembleDialog dialog;

    public void onClick(View view) {
        // The buttons are disabled first so further taps can't start a second lookup and save
        // while this one runs.
        this.dialog.disableButtons();
        NoteAssemble assemble = new NoteAssemble();
        assemble.title = this.dialog.title;
        assemble.setCourseId(this.dialog.courseId);
        NoteAssemble assembleRedu = DbUtils.getDbHelper().findAssembleByTitle(assemble.title, assemble.getCourseId());
        if(assembleRedu==null){
            DbUtils.getDbHelper().saveAssemble(assemble);
            // Re-reading after the save hands the activity the stored record rather than the
            // unsaved object; an existing match on title and course is reused, so no duplicate is
            // saved.
            assembleRedu = DbUtils.getDbHelper().findAssembleByTitle(assemble.title, assemble.getCourseId());
        }
        this.dialog.detailActivity.saveAllNotesToAssemble(assembleRedu);
    }
}
