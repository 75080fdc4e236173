/*
 * Click listener for a row's collected label that opens a confirmation dialog which cannot be
 * cancelled. Confirming runs ViewHolder$2$2 to uncollect the item at the stored position, and the
 * negative button runs ViewHolder$2$1, which only closes the dialog.
 */
package com.belvera.ui.activity;

import android.app.AlertDialog;
import android.view.View;

class KnowledgeDetialActvity$ViewHolder$2 implements View.OnClickListener {
    final KnowledgeDetialActvity$ViewHolder holder;
    final int position;

    KnowledgeDetialActvity$ViewHolder$2(KnowledgeDetialActvity$ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(holder.activity).setMessage("是否要将这条知识取消收藏？").setPositiveButton("确定", new KnowledgeDetialActvity$ViewHolder$2$2(this)).setNegativeButton("取消", new KnowledgeDetialActvity$ViewHolder$2$1(this)).setCancelable(false).create().show();
    }
}
