/*
 * Non-cancelable dialog with a single close text. It closes through that text or through the back
 * key, which onKeyDown handles directly because setCancelable(false) would otherwise stop back
 * from closing it.
 */
package com.belvera.ui.widget.dialog;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.ui.activity.BaseActivity;

public class ResetPasswordDialog extends Dialog {

    private View rootView;

    private TextView closeText;

    public ResetPasswordDialog(BaseActivity context) {
        super(context);
        if(rootView == null){
            rootView = LayoutInflater.from(context).inflate(R.layout.reset_password_dialog,null);
            closeText = (TextView)rootView.findViewById(R.id.reset_close_text);

            closeText.setOnClickListener(new ResetPasswordDialog$1(this));
        }
        requestWindowFeature(1);
        setContentView(rootView);
        setCancelable(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode){
            // Back dismisses the dialog and returns true so the key is consumed; every other key
            // goes to the default Dialog handling and returns its result.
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
