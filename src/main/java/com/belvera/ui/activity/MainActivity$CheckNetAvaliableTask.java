/*
 * Background check of whether the API host resolves, used to drive MainActivity's sync menu item.
 * onPreExecute shows the progress action view if a sync is already running. doInBackground
 * resolves the host of ApiConfig.API_BASE_URL through DnsQueryServer, passing 5000. onPostExecute
 * hands the result to handleNetResult on the UI thread. The task reads and writes MainActivity's
 * package-private syncMenuItem and syncType, and RequestQueue's static sync state.
 */
package com.belvera.ui.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.belvera.http.ApiConfig;
import com.belvera.utils.DnsQueryServer;
import com.belvera.utils.RequestQueue;
import com.belvera.utils.ToastUtils;

class MainActivity$CheckNetAvaliableTask extends AsyncTask {

  protected Object doInBackground(Object params[]) {
    return checkNetwork((Void[]) params);
  }

  protected void onPostExecute(Object obj) {
    handleNetResult((Boolean) obj);
  }

  public MainActivity$CheckNetAvaliableTask(MainActivity mainActivity,
      Context appContext) {
    activity = mainActivity;
    context = appContext.getApplicationContext();

  }

  protected void onPreExecute() {
    super.onPreExecute();
    // Runs on the UI thread before the lookup, so a sync already in progress shows layout
    // 2130903250 at once instead of after the DNS query returns.
    if (activity.syncMenuItem != null && RequestQueue.syncing) {
      activity.syncMenuItem.setActionView(2130903250);
      activity.syncMenuItem.collapseActionView();
    }
  }

  /**
   * Behaviour splits on syncType. For "type_manu", set when the sync item is tapped, an
   * unreachable host shows a toast and sets icon 2130838033. A running sync shows the expanded
   * progress view. Pending data resets the queue and starts a new sync. With nothing pending the
   * icon becomes 2130838040. For any other type the same cases apply with no toast and no sync
   * started, so the check made on resume only displays the current state.
   */
  protected void handleNetResult(Boolean netState) {
    if (activity.syncType.equals("type_manu")) {
      if (!netState.booleanValue()) {
        ToastUtils.showToast("当前网络不通,请确认网络通畅再次尝试！");
        if (activity.syncMenuItem != null) {
          activity.syncMenuItem.collapseActionView();
          activity.syncMenuItem.setActionView(null);
          activity.syncMenuItem.setIcon(2130838033);
        }
      } else if (RequestQueue.syncing) {
        if (activity.syncMenuItem != null) {
          activity.syncMenuItem.setActionView(2130903250);
          activity.syncMenuItem.expandActionView();
        }
      } else if (RequestQueue.hasUnsyncedData()) {
        // A manual sync starts the queue; its "synFinish" broadcast resets the icon.
        RequestQueue.reset();
        RequestQueue.startSync();
        if (activity.syncMenuItem != null)
          activity.syncMenuItem.setIcon(2130838033);
      } else if (activity.syncMenuItem != null) {
        activity.syncMenuItem.collapseActionView();
        activity.syncMenuItem.setActionView(null);
        activity.syncMenuItem.setIcon(2130838040);
      }
    } else if (!netState.booleanValue()) {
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
    } else if (RequestQueue.syncing) {
      if (activity.syncMenuItem != null) {
        activity.syncMenuItem.setActionView(2130903250);
        activity.syncMenuItem.expandActionView();
      }
    } else if (RequestQueue.hasUnsyncedData()) {
      if (activity.syncMenuItem != null)
        activity.syncMenuItem.setIcon(2130838033);
    } else if (activity.syncMenuItem != null) {
      activity.syncMenuItem.collapseActionView();
      activity.syncMenuItem.setActionView(null);
      activity.syncMenuItem.setIcon(2130838040);
    }
  }

  protected Boolean checkNetwork(Void params[]) {
    boolean bool = DnsQueryServer.create(context).resolve(
        android.net.Uri.parse(ApiConfig.API_BASE_URL).getHost(), 5000);
    return Boolean.valueOf(bool);
  }

  final MainActivity activity;
  private Context context;
}
