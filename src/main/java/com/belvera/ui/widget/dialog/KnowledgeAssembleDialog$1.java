/*
 * Disables both of the dialog's buttons, then asks the detail activity to show the assemble
 * selection dialog.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;

class KnowledgeAssembleDialog$1 implements View.OnClickListener {
    KnowledgeAssembleDialog dialog;

    public void onClick(View view) {
        this.dialog.disableButtons();
        this.dialog.detailActivity.showAssembleSelectDialog();
    }
}
