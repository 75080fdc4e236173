package com.belvera.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.belvera.MyApplication;

/**
 * Screen sizes in pixels. A null context means the application's.
 */
public class DeviceScreenUtils {

	private static DisplayMetrics metrics(Context context) {
		return (context != null ? context : MyApplication.getAppContext()).getResources().getDisplayMetrics();
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	public static int dpToPx(float dp, Context context) {
		return Math.round(dp * metrics(context).density);
	}

	/**
	 * The width to ask the image host for: the screen's width.
	 */
	public static int getImageRequestWidth(Activity activity) {
		return getScreenWidth(activity);
	}
}
