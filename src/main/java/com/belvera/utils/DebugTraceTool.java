/*
 * Trace and debug hooks with empty bodies, so every call discards its object and message without
 * output.
 */
package com.belvera.utils;

public class DebugTraceTool {
	public static void trace(Object obj, String trace) {
	}
	
	public static void traceClass(Class<?> obj, String trace) {
	}
	
	public static void debug(Object obj, String trace) {
	}
	
	public static void debugClass(Class<?> obj, String trace) {
	}
}
