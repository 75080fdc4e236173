/*
 * Gathers device, build, package and screen facts once, in its constructor, and stores them in
 * public fields. The constructor runs a fixed order because the client id is built from the device
 * id. Every step reads through MyApplication's singleton, so it has to be constructed after the
 * application's onCreate. A failed version or status bar lookup is printed and leaves empty
 * strings or zero.
 */
package com.belvera;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.belvera.utils.DeviceScreenUtils;
import com.belvera.utils.IdDevice;

public class MyApplication$AppInfo {
    public String deviceId;
    public String systemInfo;
    public String device;
    public String versionName;
    public String versionCode;
    public String sourceId;
    public String clientId;
    public int screenHeight;
    public int screenWidth;
    public int statusBarHeight;

    /**
     * Reuses the client id kept under "clientId" in private preferences. Only when that value is
     * absent or empty does it build deviceId, "_" and the current milliseconds (device "d1" at 42
     * gives "d1_42"), then commit it so later launches reuse it.
     */
    private void initClientId()
    {
        SharedPreferences localSharedPreferences = MyApplication.getInstance().getSharedPreferences("clientId", 0);
        this.clientId = localSharedPreferences.getString("clientId", "");
        if (TextUtils.isEmpty(this.clientId))
        {
            this.clientId = (this.deviceId + "_" + System.currentTimeMillis());
            localSharedPreferences.edit().putString("clientId", this.clientId).commit();
        }
    }

    private void initDevice()
    {
        this.device = Build.DEVICE;
    }

    private void initDeviceId()
    {
        this.deviceId = IdDevice.getDeviceId();
    }

    private void initScreenSize()
    {
        this.screenWidth = DeviceScreenUtils.getScreenWidth(null);
        this.screenHeight = DeviceScreenUtils.getScreenHeight(null);
    }

    private void initSourceId()
    {
        this.sourceId = MyApplication.getMetaDataValue(MyApplication.getInstance(), "SOURCE_ID");
        // A missing key, a non-string value or a failed lookup all come back as null, and each
        // falls back to "android".
        if (this.sourceId == null)
            this.sourceId = "android";
    }

    private void initStatusBarHeight()
    {
        try
        {
            // Finds the platform's internal status_bar_height resource id by reflection, then
            // converts that dimension to pixels. Any exception leaves statusBarHeight at 0.
            Class<?> localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            int i = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
            this.statusBarHeight = MyApplication.getInstance().getResources().getDimensionPixelSize(i);
            return;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    private void initSystemInfo()
    {
        // Joins the model, SDK level and release into one comma-separated string.
        this.systemInfo = (Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE);
    }

    private void initVersion()
    {
        PackageManager localPackageManager = MyApplication.getInstance().getPackageManager();
        PackageInfo localPackageInfo = null;
        try
        {
            localPackageInfo = localPackageManager.getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
            localNameNotFoundException.printStackTrace();
        }
        // Both stay empty strings when the package lookup fails.
        String str1 = "";
        String str2 = "";
        if (localPackageInfo != null)
        {
            str2 = localPackageInfo.versionName;
            str1 = Integer.valueOf(localPackageInfo.versionCode).toString();
        }
        this.versionName = str2;
        this.versionCode = str1;
    }

    MyApplication$AppInfo()
    {
        // The device id must be set before initClientId runs, because that method appends it when
        // it creates a new client id.
        initDeviceId();
        initDevice();
        initSystemInfo();
        initVersion();
        initScreenSize();
        initSourceId();
        initClientId();
        initStatusBarHeight();
    }
}
