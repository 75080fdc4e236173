package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK, which cannot be had here: it takes the calls and pushes
 * nothing.
 */
public class JPushInterface {
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
	}
}
