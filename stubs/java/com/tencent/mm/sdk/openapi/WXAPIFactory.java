// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which cannot be had here. It answers
// as if WeChat were installed, so sign-in goes on through the Umeng social stand-in.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}
		};
	}
}
