/*
 * Receiver that finishes the LoginActivity passed to its constructor whenever a broadcast it is
 * registered for arrives.
 */
package com.belvera.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginActivity$1 extends BroadcastReceiver {

  LoginActivity$1(LoginActivity loginActivity) {
    activity = loginActivity;
  }

  public void onReceive(Context context, Intent intent) {
    activity.finish();
  }

  final LoginActivity activity;
}
