package com.belvera.ui.activity;

import com.belvera.R;
import com.belvera.http.ApiConfig;

/**
 * The find-more card's sign-up page for classes, which the API host serves.
 */
public class SignInClassActivity extends BannerWebViewActivity {
	@Override
	protected String getPageUrl() {
		return ApiConfig.API_BASE_URL + "discover/sign_in_class";
	}

	@Override
	protected CharSequence getPageTitle() {
		return getString(R.string.sign_in_class);
	}
}
