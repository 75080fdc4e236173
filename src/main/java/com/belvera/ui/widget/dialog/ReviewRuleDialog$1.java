/*
 * Click handler that dismisses the dialog held in its dialog field.
 */
package com.belvera.ui.widget.dialog;

import android.view.View;

class ReviewRuleDialog$1 implements android.view.View.OnClickListener {

    ReviewRuleDialog dialog;

    @Override
    public void onClick(View view) {
      dialog.dismiss();
    }
}
