package com.belvera.ui.activity;

/**
 * The find-more card's operation page: "content_url", titled "operation_name".
 */
public class OperationActivity extends BannerWebViewActivity {
	@Override
	protected String getPageUrl() {
		return getIntent().getStringExtra("content_url");
	}

	@Override
	protected CharSequence getPageTitle() {
		return getIntent().getStringExtra("operation_name");
	}
}
