/*
 * Dialog with no content of its own. Its protected constructor lets subclasses and package code
 * create it, and the back key dismisses it.
 */
package com.belvera.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

public class ReviewRuleDialog extends Dialog {

    protected ReviewRuleDialog(Context context){
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                this.dismiss();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
