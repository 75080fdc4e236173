/*
 * BannerWebViewActivity with the page read from "web_url" and the title from "title_name", instead
 * of "webUrl" and the activity label.
 */
package com.belvera.ui.activity;

/**
 * One cartoon's page: "web_url", titled "title_name".
 */
public class CartoonWebActivity extends BannerWebViewActivity {
	@Override
	protected String getPageUrl() {
		return getIntent().getStringExtra("web_url");
	}

	@Override
	protected CharSequence getPageTitle() {
		return getIntent().getStringExtra("title_name");
	}
}
