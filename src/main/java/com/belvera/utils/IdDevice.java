package com.belvera.utils;

import android.provider.Settings;

import com.belvera.MyApplication;

/**
 * The device's id: its Android id.
 */
public class IdDevice {
	public static String getDeviceId() {
		return Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
