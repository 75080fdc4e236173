// Stand-in for the Tencent QQ SDK (com.tencent.tauth), which cannot be had here. There is no QQ
// app to ask: login completes, on the main thread, with an identity made on this machine (an open
// id kept for the process, a fresh token), so the app's own code runs on to user/oauth_login.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
	static final String OPEN_ID = UUID.randomUUID().toString().replace("-", "").toUpperCase();

	private QQToken token;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return token != null;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		token = new QQToken(OPEN_ID, UUID.randomUUID().toString().replace("-", ""));
		final JSONObject response = new JSONObject();
		try {
			response.put("openid", token.openId);
			response.put("access_token", token.accessToken);
			response.put("expires_in", 7776000L);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
		return 0;
	}

	public void logout(Context context) {
		token = null;
	}

	public QQToken getQQToken() {
		return token;
	}
}
