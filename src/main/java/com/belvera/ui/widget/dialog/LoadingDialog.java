/*
 * Non-cancelable loading dialog with a title, a message and four dots that animate while it is
 * showing. The constructor inflates the layout, finds the dots and sets their starting colours;
 * onStart creates a fresh thread that posts timed codes to handler, and the handler recolours the
 * dots on the main looper. Call close() or dismiss() to hide it.
 */
package com.belvera.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvera.R;

public class LoadingDialog extends Dialog {

    private View rootView;

    private TextView titleText;

    private TextView messageText;

    /**
     * Package-private, like the dots and the handler below, because the handler and thread classes
     * read them directly.
     */
    Context context;

    View dotOne;
    View dotTwo;
    View dotThree;
    View dotFour;

    Handler handler;

    LoadingDialog$MyLoadingThread loadingThread;

    public LoadingDialog(Context context){
        super(context);
        handler = new LoadingDialog$1(this, this.getContext().getMainLooper());
        this.context = context;

        if(rootView == null){
            rootView = LayoutInflater.from(context).inflate(R.layout.user_login_dialog_layout,null);
        }

        dotOne = rootView.findViewById(R.id.dot_one);
        dotTwo = rootView.findViewById(R.id.dot_two);
        dotThree = rootView.findViewById(R.id.dot_three);
        dotFour = rootView.findViewById(R.id.dot_four);

        titleText = (TextView)rootView.findViewById(R.id.loading_title_text);
        messageText = (TextView)rootView.findViewById(R.id.loading_message_text);

        // The starting state highlights dot three, which is the same state the last message of
        // each cycle leaves.
        dotOne.setBackgroundColor(this.context.getResources().getColor(2131230845));
        dotTwo.setBackgroundColor(this.context.getResources().getColor(2131230845));
        dotThree.setBackgroundColor(this.context.getResources().getColor(2131230844));
        dotFour.setBackgroundColor(this.context.getResources().getColor(2131230845));

        requestWindowFeature(1);
        setContentView(rootView);
        // With both cancel flags off, the back key and outside touches leave the dialog open, so
        // callers must close it themselves.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The dots move only while the dialog shows: each show starts a thread, each dismiss ends it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadingThread = new LoadingDialog$MyLoadingThread(this);
        loadingThread.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        loadingThread.interrupt();
    }

    public void setTitleAndMessage(String title , String content){
        titleText.setText(title);
        messageText.setText(content);
    }

    public void close(){
       this.dismiss();
    }

}
