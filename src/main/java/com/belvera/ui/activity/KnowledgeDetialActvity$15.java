/*
 * Click handler that closes KnowledgeDetialActvity by calling finish on it, with no other cleanup
 * here.
 */
package com.belvera.ui.activity;

import android.view.View;

class KnowledgeDetialActvity$15 implements View.OnClickListener {
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$15(KnowledgeDetialActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
