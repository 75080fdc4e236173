/*
 * Both checks read the active network through the application context. No active network gives
 * false.
 */
package com.belvera.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvera.MyApplication;

public class NetworkUtils {

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/* 只支持wifi和移动网络 */
	public static boolean isNetworkSupported() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only Wi-Fi and mobile networks count; an Ethernet or Bluetooth connection gives false
		// even when it is connected.
		return info != null && (info.getType() == ConnectivityManager.TYPE_WIFI
				|| info.getType() == ConnectivityManager.TYPE_MOBILE);
	}
}
