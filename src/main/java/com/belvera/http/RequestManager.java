package com.belvera.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Owns the one Volley request queue of the app; MyApplication starts it.
 */
public class RequestManager {
	private static RequestQueue requestQueue;

	public static void init(Context context) {
		requestQueue = Volley.newRequestQueue(context);
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public static void addRequest(Request<?> request) {
		requestQueue.add(request);
	}
}
