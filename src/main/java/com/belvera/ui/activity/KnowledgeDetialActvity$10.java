/*
 * Click handler that opens the feedback dialog on the activity, with a fixed title and the field
 * from createInputField as its content. The positive button is wired to
 * KnowledgeDetialActvity$10$2 for submitting, and the negative button to
 * KnowledgeDetialActvity$10$1 for cancelling.
 */
package com.belvera.ui.activity;

import android.app.AlertDialog;
import android.view.View;

class KnowledgeDetialActvity$10 implements View.OnClickListener {
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$10(KnowledgeDetialActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(this.activity).setTitle("\u8f93\u5165\u5185\u5bb9\u9700\u6c42&\u62a5\u9519").setView(this.activity.createInputField()).setPositiveButton("\u63d0\u4ea4", new KnowledgeDetialActvity$10$2(this)).setNegativeButton("\u53d6\u6d88", new KnowledgeDetialActvity$10$1(this)).show();
    }
}
