/*
 * Click listener for a row's add button that adds the knowledge item at its stored position
 * through the holder's addKnowledge.
 */
package com.belvera.ui.activity;

import android.view.View;

class KnowledgeDetialActvity$ViewHolder$1 implements View.OnClickListener {
    final KnowledgeDetialActvity$ViewHolder holder;
    final int position;

    KnowledgeDetialActvity$ViewHolder$1(KnowledgeDetialActvity$ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.addKnowledge(position);
    }
}
