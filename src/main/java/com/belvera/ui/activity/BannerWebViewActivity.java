/*
 * Shows one web page in a WebView under the day or night action bar. onCreate reads getPageUrl and
 * getPageTitle once, so subclasses change only those two methods. Back and the up arrow both close
 * the screen, but back first walks the page history.
 */
package com.belvera.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.belvera.MyApplication;
import com.belvera.R;

/**
 * Shows one web page ("webUrl", from the home's banners) in a WebView; the other page screens
 * differ only in where their page is.
 */
public class BannerWebViewActivity extends BaseActivity {
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_page);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getPageTitle());
		applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());
		webView = (WebView) findViewById(R.id.web_view);
		// JavaScript is on for every page that this screen or its subclasses load.
		webView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient set, taps on links load inside this WebView instead of going
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getPageUrl());
	}

	protected String getPageUrl() {
		return getIntent().getStringExtra("webUrl");
	}

	protected CharSequence getPageTitle() {
		// By default the title is the activity's own label.
		return getTitle();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back goes to the previous page while there is one, and closes the screen only when no
		// page history is left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
