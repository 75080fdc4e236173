/*
 * App-wide mutable values; the two strings start empty and the count starts at zero.
 */
package com.belvera.utils;

public class Constants {
	public static String bannerUrl = "";
	public static String shareLogo = "";
	public static int unreadMessageCount;
}
