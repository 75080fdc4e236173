package com.belvera.http;

/**
 * Where the app's HTTP API lives. The base URL is a setting: the system property "belvera.api"
 * points it elsewhere (the API stand-in in runs and tests); it ends with "/".
 */
public class ApiConfig {
	public static String API_BASE_URL = System.getProperty("belvera.api", "http://api.belvera.cn/");

	public static boolean isDebug = false;
}
