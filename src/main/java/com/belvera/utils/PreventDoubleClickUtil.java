/*
 * Reports a click as rapid when it comes within timeMillis of the last accepted click. The
 * timestamp is one static field shared by all callers, and rapid clicks don't reset it.
 */
package com.belvera.utils;

/**
 * 防重复点击工具类
 */

public class PreventDoubleClickUtil {
	private static long lastClickTime;

	/**
	 * 是否是快速点击
	 *
	 * @param timeMillis
	 *            判定为快速点击的时间阈值
	 */
	public static synchronized boolean isRapidClick(int timeMillis) {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < timeMillis) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
