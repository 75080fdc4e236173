/*
 * Click listener on a row's guide layer that stores guide_wiki_content_key as false in the guide
 * preferences, using a synchronous commit, and hides the layer.
 */
package com.belvera.ui.activity;

import android.view.View;

class KnowledgeDetialActvity$ViewHolder$4 implements View.OnClickListener {
    final KnowledgeDetialActvity$ViewHolder holder;

    KnowledgeDetialActvity$ViewHolder$4(KnowledgeDetialActvity$ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.activity.getSharedPreferences("guide", 0).edit().putBoolean("guide_wiki_content_key", false).commit();
        holder.guideLayer.setVisibility(View.GONE);
    }
}
