/*
 * Shows short toasts through the application instance; the int overload looks up the string
 * resource first.
 */
package com.belvera.utils;

import android.widget.Toast;

import com.belvera.MyApplication;

public class ToastUtils {
	public static void showToast(String content){
		Toast.makeText(MyApplication.getInstance(),content,Toast.LENGTH_SHORT).show();
	} 
	
	public static void showToast(int resId){
		showToast(MyApplication.getInstance().getString(resId));
	}
	
	
}
