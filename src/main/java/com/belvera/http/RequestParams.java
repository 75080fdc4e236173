package com.belvera.http;

import java.util.HashMap;
import java.util.Map;

/**
 * The form fields of one API request. A null value is left out.
 */
public class RequestParams {
	final Map<String, String> params = new HashMap<String, String>();

	public void put(String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}
}
