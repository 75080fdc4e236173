/*
 * Row click listener that closes the selection dialog, then has the detail activity save all notes
 * into the assemble currently bound to that row.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;

class KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter$NoteAssembleViewHolder$1
        implements View.OnClickListener {
    final KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter$NoteAssembleViewHolder holder;
    final KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter adapter;

    KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter$NoteAssembleViewHolder$1(KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter$NoteAssembleViewHolder holder, KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    public void onClick(View view) {
        // The dialog is dismissed first, so it is gone before the save begins.
        this.holder.adapter.dialog.dismiss();
        // holder.assemble is read at click time, not at construction, so after a row view is
        // recycled and rebound the click targets the assemble now shown.
        this.holder.adapter.dialog.activity.saveAllNotesToAssemble(this.holder.assemble);
    }
}
