package com.belvera.ui.activity;

import com.belvera.R;
import com.belvera.http.ApiConfig;

/**
 * The find-more card's open class page, which the API host serves.
 */
public class OpenClassActivity extends BannerWebViewActivity {
	@Override
	protected String getPageUrl() {
		return ApiConfig.API_BASE_URL + "discover/open_class";
	}

	@Override
	protected CharSequence getPageTitle() {
		return getString(R.string.open_class);
	}
}
