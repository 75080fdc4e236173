/*
 * Drives the loading dialog's four-dot animation on the main thread: each message code from 1 to 4
 * gives the dot at that position colour resource 2131230844 and the other three 2131230845, so one
 * dot stands out at a time. The dialog's loading thread posts these codes, and any other code is
 * ignored.
 */
package com.belvera.ui.widget.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The dialog's constructor builds it with the main looper, so the setBackgroundColor calls run on
 * the thread that owns the dot views, even though the messages are sent from a background thread.
 */
class LoadingDialog$1 extends Handler {

    final LoadingDialog dialog;

    LoadingDialog$1(LoadingDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message message) {
        // Each case rewrites all four dots rather than only the changed pair, so the display is
        // right whatever message came before.
        switch(message.what) {
            case 1:
                dialog.dotOne.setBackgroundColor(dialog.context.getResources().getColor(2131230844));
                dialog.dotTwo.setBackgroundColor(dialog.context.getResources().getColor(2131230845));
                dialog.dotThree.setBackgroundColor(dialog.context.getResources().getColor(2131230845));
                dialog.dotFour.setBackgroundColor(dialog.context.getResources().getColor(2131230845));
                return;

            case 2:
                dialog.dotOne.setBackgroundColor(dialog.context.getResources().getColor(2131230845));
                dialog.dotTwo.setBackgroundColor(dialog.context.getResources().getColor(2131230844));
                dialog.dotThree.setBackgroundColor(dialog.context.getResources().getColor(2131230845));
                dialog.dotFour.setBackgroundColor(dialog.context.getResources().getColor(2131230845));
                return;

            case 3:
                dialog.dotOne.setBackgroundColor(dialog.context.getResources().getColor(2131230845));
                dialog.dotTwo.setBackgroundColor(dialog.context.getResources().getColor(2131230845));
                dialog.dotThree.setBackgroundColor(dialog.context.getResources().getColor(2131230844));
                dialog.dotFour.setBackgroundColor(dialog.context.getResources().getColor(2131230845));
                return;

            case 4:
                dialog.dotOne.setBackgroundColor(dialog.context.getResources().getColor(2131230845));
                dialog.dotTwo.setBackgroundColor(dialog.context.getResources().getColor(2131230845));
                dialog.dotThree.setBackgroundColor(dialog.context.getResources().getColor(2131230845));
                dialog.dotFour.setBackgroundColor(dialog.context.getResources().getColor(2131230844));
                break;
        }
    }
}
