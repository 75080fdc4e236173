// Stand-in for the Umeng social SDK (com.umeng.socialize), which cannot be had here: only the
// members the app calls.
package com.umeng.socialize.bean;

import java.util.List;

public class SocializeUser {
	public List<SnsAccount> mAccounts;
}
