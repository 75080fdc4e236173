/*
 * Shows the agreement from the bundled asset agreement.html in a WebView. The action bar holds
 * only a custom view: an empty-text TextView with a back icon that closes the screen when tapped.
 */
package com.belvera.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvera.MyApplication;
import com.belvera.R;

public class Agreement extends BaseActivity {

	private WebView webView;

	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		setupActionBar();

		webView = (WebView) findViewById(R.id.do_something_webview);
		webView.loadUrl("file:///android_asset/agreement.html");
	}

	private void setupActionBar() {
		ActionBar actionbar = getSupportActionBar();
		// Text color follows the night-mode setting in MyApplication.themeConfig;
		// DISPLAY_SHOW_CUSTOM lets the custom view take the action bar's title area.
		setActionBarStyle(actionbar, MyApplication.themeConfig.isNightMode());
		actionbar.setDisplayShowTitleEnabled(true);

		actionbar.setHomeButtonEnabled(false);
		actionbar.setDisplayHomeAsUpEnabled(false);// 设置true就可以让action bar的应用程序图标有返回上一层的功能

		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setDisplayShowCustomEnabled(true);

		titleView = new TextView(this, null);
		if (MyApplication.themeConfig.isNightMode()) {
			titleView.setTextColor(getResources().getColor(
					R.color.actionbar_title_color_night));
		} else {
			titleView.setTextColor(getResources().getColor(
					R.color.actionbar_title_color_normal));
		}
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		titleView.setId(R.id.actionbar_back_tv_id);
		titleView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.icon_back_night, 0, 0, 0);
		titleView.setGravity(Gravity.CENTER_VERTICAL);

		titleView.setPadding(5, 0, 32, 0);

		titleView.setClickable(true);
		// With empty text only the back icon shows, and the click listener below finishes the
		// activity.
		titleView.setText("");
		titleView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionbar.setCustomView(titleView);
	}

}
