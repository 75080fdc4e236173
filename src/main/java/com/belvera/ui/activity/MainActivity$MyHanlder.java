/*
 * Handler that holds MainActivity only through a weak reference; a message with what 1 calls
 * resetSyncState on it, and any other message is ignored.
 */
package com.belvera.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MainActivity$MyHanlder extends Handler {

  MainActivity$MyHanlder(MainActivity activity) {
    // The weak reference keeps a queued message from holding the activity in memory.
    activityRef = new WeakReference<MainActivity>(activity);
  }

  public void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        if (activityRef != null) {
          MainActivity tempActivity = this.activityRef.get();
          tempActivity.resetSyncState();
        }
        break;
      default:
        break;
    }
  }

  private WeakReference<MainActivity> activityRef;
}
