/*
 * getUserName ignores its context and returns null when no user is signed in.
 */
package com.belvera.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.belvera.http.api.UserApis;

public class AppUtil {

	public static String getUserName(Context context) {
		return UserApis.getCurrentUser() != null ? UserApis.getCurrentUser().name : null;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
	 * turned into false.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
