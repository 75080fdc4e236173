/*
 * Click handler that calls the activity's hideGuide on every tap; it keeps no state of its own.
 */
package com.belvera.ui.activity;

import android.view.View;

class KnowledgeDetialActvity$7 implements View.OnClickListener {
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$7(KnowledgeDetialActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideGuide();
    }
}
