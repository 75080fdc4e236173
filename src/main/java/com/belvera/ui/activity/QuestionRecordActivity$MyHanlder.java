/*
 * Handler that turns requestRefresh messages (what == 1) into a setupPager call. It holds the
 * activity through a WeakReference and skips the call when the activity has been collected or is
 * finishing, so late network callbacks cause no UI work. Other message codes are ignored.
 */
package com.belvera.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class QuestionRecordActivity$MyHanlder extends Handler {
    private WeakReference<QuestionRecordActivity> activityRef;


    public QuestionRecordActivity$MyHanlder(QuestionRecordActivity questionrecordactivity) {
        activityRef = new WeakReference<QuestionRecordActivity>(questionrecordactivity);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                    activityRef.get().setupPager();
                }
                break;
            default:
                break;
        }
    }
}
