// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which cannot be had here: only the
// members the app calls.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();
}
