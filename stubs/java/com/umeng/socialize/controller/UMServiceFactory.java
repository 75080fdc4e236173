// Stand-in for the Umeng social SDK (com.umeng.socialize), which cannot be had here: only the
// members the app calls.
package com.umeng.socialize.controller;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
