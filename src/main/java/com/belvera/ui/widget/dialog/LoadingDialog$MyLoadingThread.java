/*
 * Background loop that schedules the dot animation. Each pass posts codes 4, 2, 1 and 3 to the
 * dialog's handler at 500, 1000, 1500 and 2000 ms, then sleeps 2000 ms, so the highlight moves
 * through dots four, two, one and three every 500 ms until the thread is interrupted.
 */
package com.belvera.ui.widget.dialog;

import android.os.Message;

class LoadingDialog$MyLoadingThread extends Thread {

    final LoadingDialog dialog;

    @Override
    public void run() {
        // Interrupting only stops future passes; messages already posted stay queued and still
        // run.
        while (!isInterrupted()){
            Message message = dialog.handler.obtainMessage(4);
            dialog.handler.sendMessageDelayed(message, 500L);
            Message message1 = dialog.handler.obtainMessage(2);
            dialog.handler.sendMessageDelayed(message1, 1000L);
            Message message2 = dialog.handler.obtainMessage(1);
            dialog.handler.sendMessageDelayed(message2, 1500L);
            Message message3 = dialog.handler.obtainMessage(3);
            dialog.handler.sendMessageDelayed(message3, 2000L);
            try {
                Thread.sleep(2000L);
            } catch(InterruptedException interruptedexception) {
                // The dialog was dismissed.
                return;
            }
        }
    }

    LoadingDialog$MyLoadingThread(LoadingDialog loadingdialog) {
        super();
        dialog = loadingdialog;
    }
}
