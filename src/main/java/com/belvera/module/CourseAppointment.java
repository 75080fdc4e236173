/*
 * Holds one course appointment entry (name, desc, url, logo), which Gson fills through the
 * serialized names and which can also be converted to and from JSON text by hand with org.json.
 * toString writes each null field as JSONObject.NULL so that every key is always present, and
 * toObject reads the keys back, turning JSONObject.NULL into null through getNullableString.
 */
package com.belvera.module;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseAppointment extends BaseModule{

	private static final long serialVersionUID = 6707455739827688785L;

	@SerializedName("name")
	public String name;
	
	@SerializedName("desc")
	public String desc;
	
	@SerializedName("url")
	public String url;
	
	@SerializedName("logo")
	public String logo;
	
	public static String toString(CourseAppointment formData){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", formData.name == null ? JSONObject.NULL : formData.name);
		map.put("desc", formData.desc == null ? JSONObject.NULL : formData.desc);
		map.put("url", formData.url == null ? JSONObject.NULL : formData.url);
		map.put("logo", formData.logo == null ? JSONObject.NULL : formData.logo);
		JSONObject json = new JSONObject(map);
		return json.toString();
	}
	
	/**
	 * Any JSONException, such as malformed text or a missing key, is caught here, and the method
	 * returns null rather than a half-filled object.
	 */
	public static CourseAppointment toObject(String jsonResult){
		CourseAppointment appointment = new CourseAppointment();
		try {
			JSONObject json = new JSONObject(jsonResult);
			appointment.name = getNullableString(json, "name");
			appointment.desc = getNullableString(json, "desc");
			appointment.url = getNullableString(json, "url");
			appointment.logo = getNullableString(json, "logo");
		} catch (JSONException e) {
			e.printStackTrace();
			appointment = null;
		}
		
		return appointment;
	}

	private static String getNullableString(JSONObject json, String key) throws JSONException {
		Object value = json.get(key);
		// Compares by identity, because JSONObject.NULL is a single shared marker object.
		return value == JSONObject.NULL ? null : json.getString(key);
	}
}
