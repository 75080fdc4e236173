/*
 * Positive button handler of the uncollect confirmation dialog, which reaches the holder, position
 * and activity through its parent listener. It clears the checked and locked flags on the child at
 * that position in the current group. It then swaps the collected label for the add button and
 * asks the activity to remove the child's note and uncheck it.
 */
package com.belvera.ui.activity;

import android.content.DialogInterface;
import android.view.View;

import com.belvera.ui.widget.expandlistview.helper.ChildData;
import com.belvera.ui.widget.expandlistview.helper.GroupData;

class KnowledgeDetialActvity$ViewHolder$2$2 implements DialogInterface.OnClickListener {
    final KnowledgeDetialActvity$ViewHolder$2 parent;

    KnowledgeDetialActvity$ViewHolder$2$2(KnowledgeDetialActvity$ViewHolder$2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ChildData) ((GroupData) parent.holder.activity.groupList.get(parent.holder.activity.currentGroupIndex)).getChildren().get(parent.position)).setChecked(false);
        ((ChildData) ((GroupData) parent.holder.activity.groupList.get(parent.holder.activity.currentGroupIndex)).getChildren().get(parent.position)).setLocked(false);
        // The row's views are switched directly here rather than by rebinding the row.
        parent.holder.collectedLabel.setVisibility(View.GONE);
        parent.holder.activity.removeChildNote(parent.holder.activity.currentGroupIndex, parent.position);
        parent.holder.activity.uncheckChild(parent.holder.activity.currentGroupIndex, parent.position);
        parent.holder.addButton.setVisibility(View.VISIBLE);
        // The dialog is dismissed only after the model, database and view changes above.
        dialog.dismiss();
    }
}
