/*
 * Receiver for the "synFinish" broadcast that resets the sync menu item once no sync is running.
 * It removes any action view and sets icon 2130838033 while RequestQueue still reports unsynced
 * data, otherwise icon 2130838040.
 */
package com.belvera.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvera.utils.RequestQueue;

class MainActivity$2 extends BroadcastReceiver {

  MainActivity$2(MainActivity mainActivity) {
    activity = mainActivity;
  }

  public void onReceive(Context context, Intent intent) {
    if (intent == null)
      return;
    if (activity.isFinishing())
      return;
    // Skipped while a sync runs, so the progress view stays until the queue has stopped.
    if (RequestQueue.syncing)
      return;
    if (activity.syncMenuItem != null)
      if (RequestQueue.hasUnsyncedData()) {
        activity.syncMenuItem.collapseActionView();
        activity.syncMenuItem.setActionView(null);
        activity.syncMenuItem.setIcon(2130838033);
      } else {
        activity.syncMenuItem.collapseActionView();
        activity.syncMenuItem.setActionView(null);
        activity.syncMenuItem.setIcon(2130838040);
      }
  }

  final MainActivity activity;
}
