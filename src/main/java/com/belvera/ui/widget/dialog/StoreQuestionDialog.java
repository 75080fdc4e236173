/*
 * Dialog with a title and a close text. It closes through that text, the back key, or Dialog's
 * default cancel behaviour, since setCancelable is left unchanged.
 */
package com.belvera.ui.widget.dialog;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.ui.activity.BaseActivity;

public class StoreQuestionDialog extends Dialog {

    private View rootView;

    private TextView closeText;

    private TextView titleText;

    public StoreQuestionDialog(BaseActivity context ) {
        super(context);
        if(rootView == null){
            rootView = LayoutInflater.from(context).inflate(R.layout.store_question_dialog,null);
            titleText = (TextView) rootView.findViewById(R.id.store_question_dialog_title);
            // The close text uses the id reset_close_text inside this dialog's own layout, so the
            // id only needs to be unique within that layout.
            closeText = (TextView)rootView.findViewById(R.id.reset_close_text);

            closeText.setOnClickListener(new StoreQuestionDialog$1(this));
        }
        requestWindowFeature(1);
        setContentView(rootView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode){
            // Back dismisses the dialog and consumes the key; other keys go to Dialog.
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
