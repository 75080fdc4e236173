// Stand-in for the Umeng update SDK (com.umeng.update), which is not served: the app's own
// update check (discover/app_new_version, UpdateActivity) does the job; this one does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
