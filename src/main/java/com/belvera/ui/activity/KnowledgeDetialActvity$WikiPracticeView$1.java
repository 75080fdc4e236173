/*
 * Click listener on the practice view's tip image that hides the tip. On the first click it also
 * stores go_practice_tip as true, so later practice views start with the tip hidden.
 */
package com.belvera.ui.activity;

import android.content.SharedPreferences;
import android.view.View;

class KnowledgeDetialActvity$WikiPracticeView$1 implements View.OnClickListener {
    final KnowledgeDetialActvity$WikiPracticeView view;
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$WikiPracticeView$1(KnowledgeDetialActvity$WikiPracticeView view, KnowledgeDetialActvity actvity) {
        this.view = view;
        this.activity = actvity;
    }

    @Override
    public void onClick(View v) {
        this.view.tipView.setVisibility(View.GONE);
        SharedPreferences preferences = this.view.getContext().getSharedPreferences("guide", 0);
        // The preference write and hideTip happen only while the flag is still false; after that
        // the click just hides the tip.
        if (!preferences.getBoolean("go_practice_tip", false)) {
            preferences.edit().putBoolean("go_practice_tip", true).commit();
            this.view.hideTip();
        }
    }
}
