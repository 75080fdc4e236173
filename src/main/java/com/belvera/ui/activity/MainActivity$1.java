/*
 * Callback for the update query started by MainActivity.checkUpdateInfo; an error is only logged.
 * On success, unless the activity is finishing, it stores the current time as
 * "last_check_update_time", which starts the two-hour cooldown tested there. It then checks the
 * returned update info and opens UpdateActivity with it only when the server's version code is
 * above the installed one.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.UpdateInfoDto;
import com.belvera.http.HttpApiBase;
import com.belvera.module.UpdateInfo;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.SharedPreferencesUtil;

class MainActivity$1 extends HttpApiBase.ApiBaseCallback {

  MainActivity$1(MainActivity mainActivity) {
    activity = mainActivity;
  }

  public void onError(VolleyError volleyError) {
    super.onError(volleyError);
    DebugTraceTool.debug(this, "fetch update info failure");
  }

  public void onSuccess(BaseDto baseDto) {
    super.onSuccess(baseDto);
    if (activity.isFinishing()) {
      DebugTraceTool.debug(this,
          "this activity is finishing, do nothing");
      return;
    }
    // The time is stored before the payload is checked, so an empty or incomplete response still
    // delays the next query.
    SharedPreferencesUtil.putPreference(activity, "last_check_update_time",
        System.currentTimeMillis());
    UpdateInfoDto dto = (UpdateInfoDto) baseDto;
    if (dto == null || dto.updateInfo == null)
      return;
    UpdateInfo updateInfo = dto.updateInfo;
    // A zero or negative code or size, or an empty name, download URL or change log, drops the
    // update with no prompt.
    if (updateInfo.version_code <= 0 || updateInfo.package_size <= 0
        || TextUtils.isEmpty(updateInfo.version_name)
        || TextUtils.isEmpty(updateInfo.download_url)
        || TextUtils.isEmpty(updateInfo.change_log))
      return;
    try {
      PackageManager manager = activity.getPackageManager();
      PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
      int versionCode = info.versionCode;
      DebugTraceTool.trace(this, (new StringBuilder(
          "local version code = ")).append(versionCode)
          .append(", server version code = ")
          .append(updateInfo.version_code).toString());
      // Example: installed code 12 with server code 12 returns here with no prompt, while server
      // code 13 goes on to open UpdateActivity.
      if (versionCode >= updateInfo.version_code)
        return;
      Intent intent = new Intent(activity, UpdateActivity.class);
      intent.putExtra("update_info", updateInfo);
      activity.startActivity(intent);
    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  final MainActivity activity;
}
