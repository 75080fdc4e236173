/*
 * Reports whether the device runs API level 14 or higher.
 */
package com.belvera.utils;

import android.os.Build;

public class AndroidUtils {

	public static boolean isAnimationSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
