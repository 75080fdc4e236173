/*
 * Full-width dialog that shows one passage of text and closes on almost any interaction. Taps on
 * the content layout or on the text, touches that reach the dialog's onTouchEvent, and the back
 * key all dismiss it.
 */
package com.belvera.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvera.R;

public class ReviewShowMoreDialog extends Dialog implements View.OnClickListener{

    private View rootView;

    private TextView contentText;

    public ReviewShowMoreDialog(Context context , String content) {
        super(context);
        if(rootView == null){
            rootView = LayoutInflater.from(context).inflate(R.layout.review_show_more_dialog,null);
            contentText = (TextView)rootView.findViewById(R.id.show_more_content_text);

            contentText.setText(content);
        }
        requestWindowFeature(1);
        setContentView(rootView);
        rootView.findViewById(R.id.show_more_content_layout).setOnClickListener(new ReviewShowMoreDialog$1(this));
        contentText.setOnClickListener(new ReviewShowMoreDialog$2(this));
        // Stretches the window to the full parent width while the height follows the text.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onTouchEvent only receives touches that no view consumed, such as those outside the
        // window; it dismisses first and then still passes the event on to Dialog.
        dismiss();
        return super.onTouchEvent(event);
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

    @Override
    public void onClick(View v) {
        this.dismiss();
    }
}
