/*
 * Footer click listener that asks the detail activity to open its add-assemble label; the dialog
 * itself is left open.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;

class KnowledgeAssembleSelectDialog$1 implements View.OnClickListener {
    final KnowledgeAssembleSelectDialog dialog;

    /**
     * Holds the dialog so the listener can reach its package-visible activity field.
     */
    KnowledgeAssembleSelectDialog$1(KnowledgeAssembleSelectDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.activity.openAddAssembleLabel();
    }
}
