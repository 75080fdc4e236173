/*
 * Reads and writes single values in the app's private preferences file save_file_name. It picks
 * the typed put or get call from the simple class name of the value or default passed in. Integer,
 * Boolean, String, Float and Long are handled; for any other type put stores nothing and get
 * returns null.
 */
package com.belvera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvera.MyApplication;

/**
 * SharedPreferences 保存Preference的工具类
 *
 */
public class SharedPreferencesUtil {
	/**
	 * 调用SharedPreferencesUtil以putPreference()方法存储Preference时，首先需要通过getSimpleName获取传入值的类型，再根据类型使用不同的put方法
	 * 
	 * @param context
	 * @param key
	 *            为Preference define 的名称
	 * @param value
	 *            为Preference的值，支持五种基本类型（Integer,Boolean,String,Float,Long）
	 */
	public static void putPreference(Context context,String key,
			Object value) {
		// value must not be null, since its class picks the call; an int argument is autoboxed to
		// Integer and ends in putInt.
		String type = value.getClass().getSimpleName();
        SharedPreferences sharedPreferences = null;
        // A null context falls back to the application context.
        if(context == null){
        	sharedPreferences = MyApplication.getAppContext().getSharedPreferences("save_file_name", Context.MODE_PRIVATE);
        }else{
        	sharedPreferences = context.getSharedPreferences("save_file_name", Context.MODE_PRIVATE);
        }
		SharedPreferences.Editor edit = sharedPreferences.edit();
		if ("Integer".equals(type)) {
			edit.putInt(key, (Integer) value);
		} else if ("Boolean".equals(type)) {
			edit.putBoolean(key, (Boolean) value);
		} else if ("String".equals(type)) {
			edit.putString(key, (String) value);
		} else if ("Float".equals(type)) {
			edit.putFloat(key, (Float) value);
		} else if ("Long".equals(type)) {
			edit.putLong(key, (Long) value);
		}
		// commit writes synchronously; its boolean result is not checked.
		edit.commit();
	}

	/**
	 * 调用SharedPreferencesUtil以getPreference()获取存储Preference值时，首先需要通过getSimpleName获取传入的默认值的类型，再根据类型使用不同的get方法
	 * 仅支持五种基本数据类型（Integer,Boolean,String,Float,Long）
	 * 
	 * @param context
	 * @param key
	 *            为Preference的的名称
	 * @param defValue
	 *            为Preference的的默认值
	 * @return 为Preference的值 类型为Object 需要强制转换
	 */
	public static Object getPreference(Context context,String key,
			Object defValue) {
		// Unlike putPreference, context is used directly, so it must not be null; defValue must
		// not be null either.
		String type = defValue.getClass().getSimpleName();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"save_file_name", Context.MODE_PRIVATE);
		if ("Integer".equals(type)) {
			return (Integer) sharedPreferences.getInt(key, (Integer) defValue);
		} else if ("Boolean".equals(type)) {
			return (Boolean) sharedPreferences.getBoolean(key,
					(Boolean) defValue);
		} else if ("String".equals(type)) {
			return (String) sharedPreferences.getString(key, (String) defValue);
		} else if ("Float".equals(type)) {
			return (Float) sharedPreferences.getFloat(key, (Float) defValue);
		} else if ("Long".equals(type)) {
			return (Long) sharedPreferences.getLong(key, (Long) defValue);
		}
		return null;
	}

}
