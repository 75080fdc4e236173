// Stand-in for the Umeng social SDK (com.umeng.socialize), which cannot be had here. There is no
// WeChat app to ask: the WeChat sign-in completes, on the main thread, with an identity made on this
// machine (an open id kept for the process, a fresh access token, a nickname), so the app's own
// code runs on to user/oauth_login.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.FetchUserListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

import java.util.Collections;
import java.util.UUID;

public class UMSocialService {
	static final String OPEN_ID = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public void doOauthVerify(Context context, final SHARE_MEDIA media, final UMAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("uid", OPEN_ID);
		values.putString("openid", OPEN_ID);
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "7200");
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(media);
				listener.onComplete(values, media);
			}
		});
	}

	public void getUserInfo(Context context, final FetchUserListener listener) {
		final SocializeUser user = new SocializeUser();
		user.mAccounts = Collections.singletonList(new SnsAccount(OPEN_ID, "微信用户" + OPEN_ID.substring(1, 7), ""));
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(200, user);
			}
		});
	}

	/** Share: there is no platform to post to; the share completes at once with status 200. */
	public void postShare(Context context, final SHARE_MEDIA media, String content, final SnsPostListener listener) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(media, 200, new SocializeEntity());
			}
		});
	}
}
