/*
 * Receiver for the "reviewUpdateSyn" broadcast that sets the sync menu item from the intent's
 * "status" extra. Status 1 and status 3 clear the action view and set icons 2130838040 and
 * 2130838033. Status 2 installs action view layout 2130903250.
 */
package com.belvera.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainActivity$3 extends BroadcastReceiver {

  MainActivity$3(MainActivity mainActivity) {
    activity = mainActivity;
  }

  public void onReceive(Context context, Intent intent) {
    // 初始化是1
    int status = intent.getIntExtra("status", 1);
    if (status == 1 && activity.syncMenuItem != null) {
      activity.syncMenuItem.collapseActionView();
      activity.syncMenuItem.setActionView(null);
      activity.syncMenuItem.setIcon(2130838040);
    }
    if (status == 2 && activity.syncMenuItem != null) {
      activity.syncMenuItem.collapseActionView();
      activity.syncMenuItem.setActionView(2130903250);
      activity.syncMenuItem.collapseActionView();
    }
    if (status == 3 && activity.syncMenuItem != null) {
      activity.syncMenuItem.collapseActionView();
      activity.syncMenuItem.setActionView(null);
      activity.syncMenuItem.setIcon(2130838033);
    }
  }

  final MainActivity activity;
}
