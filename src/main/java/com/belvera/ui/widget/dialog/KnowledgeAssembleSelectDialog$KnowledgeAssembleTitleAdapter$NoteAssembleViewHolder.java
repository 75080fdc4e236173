/*
 * Caches the title and icon views of one list row and keeps the assemble last bound to it. Its
 * click listener is created once per row view and reads that assemble on each tap.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.NoteAssemble;

class KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter$NoteAssembleViewHolder {
    final KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter adapter;
    private ImageView iconImage;
    NoteAssemble assemble;
    private TextView titleText;

    public KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter$NoteAssembleViewHolder(KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter adapter, View view) {
        this.adapter = adapter;
        this.titleText = ((TextView) view.findViewById(R.id.assemble_title_text));
        this.iconImage = ((ImageView) view.findViewById(R.id.course_icon_image));
        // One listener per inflated view; recycling reuses it, so bind only has to swap the
        // assemble.
        view.setOnClickListener(new KnowledgeAssembleSelectDialog$KnowledgeAssembleTitleAdapter$NoteAssembleViewHolder$1(this, adapter));
    }

    /**
     * A row must be bound before a tap means anything, since the listener passes assemble on; a
     * null argument throws a NullPointerException when its title is read.
     */
    public void bind(NoteAssemble assembleInput) {
        this.assemble = assembleInput;
        this.titleText.setText(this.assemble.title);
        this.iconImage.setImageResource(this.assemble.getCourseIconImg(false));
    }
}
