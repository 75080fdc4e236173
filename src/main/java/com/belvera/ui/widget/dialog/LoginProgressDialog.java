/*
 * Non-cancelable dialog that shows a single progress figure. The theme passed to the constructor
 * styles the window, initView inflates the layout, and setProgressPercent rewrites the one text
 * line.
 */
package com.belvera.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvera.R;

public class LoginProgressDialog extends Dialog {

    private View rootView;

    private TextView progressText;

    public LoginProgressDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    private void initView(Context context) {
        if(rootView == null){
            rootView = LayoutInflater.from(context).inflate(R.layout.login_progress_layout,null);
        }

        progressText = (TextView)rootView.findViewById(R.id.progress_text);

        requestWindowFeature(1);
        setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setProgressPercent(int percent){
        // Writes the number as given, so 42 shows as "42% ..."; there is no range check, so 150 or
        // -1 are shown too.
        progressText.setText(percent +"% ...");
    }

}
