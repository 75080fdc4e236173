/*
 * Shows the app name and the installed version name, which it reads from the package manager.
 */
package com.belvera.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.belvera.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
		// If the package lookup fails, the version field keeps whatever the layout gave it, and
		// only the stack trace is printed.
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
