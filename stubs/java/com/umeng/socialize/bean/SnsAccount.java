// Stand-in for the Umeng social SDK (com.umeng.socialize), which cannot be had here: only the
// members the app calls.
package com.umeng.socialize.bean;

public class SnsAccount {
	private final String usid;
	private final String userName;
	private final String accountIconUrl;

	public SnsAccount(String usid, String userName, String accountIconUrl) {
		this.usid = usid;
		this.userName = userName;
		this.accountIconUrl = accountIconUrl;
	}

	public String getUsid() {
		return usid;
	}

	public String getUserName() {
		return userName;
	}

	public String getAccountIconUrl() {
		return accountIconUrl;
	}
}
