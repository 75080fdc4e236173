// Stand-in for the Tencent QQ SDK (com.tencent.connect.auth), which cannot be had here: the token
// of the sign-in made on this machine.
package com.tencent.connect.auth;

public class QQToken {
	public final String openId;
	public final String accessToken;

	public QQToken(String openId, String accessToken) {
		this.openId = openId;
		this.accessToken = accessToken;
	}
}
