/*
 * Click handler that forwards each tap to the activity's shareCurrentWiki, with no checks of its
 * own.
 */
package com.belvera.ui.activity;

import android.view.View;

class KnowledgeDetialActvity$11 implements View.OnClickListener {
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$11(KnowledgeDetialActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.shareCurrentWiki();
    }
}
