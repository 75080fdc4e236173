/*
 * The screens' base class. It colours the action bar for day or night and holds one
 * ProgressLoading dialog, built the first time it is needed. Every show method and every dismiss
 * method under the other names calls showLoadingDialog or dismissLoadingDialog, so they all act on
 * that one dialog. onDestroy closes it.
 */
package com.belvera.ui.activity;

import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belvera.ui.widget.ProgressLoading;

/**
 * The screens' base: day or night colours of the action bar, and one loading dialog, which the
 * screens call under several names.
 */
public class BaseActivity extends SherlockFragmentActivity {
	/**
	 * Opaque ARGB colours: the alpha byte FF makes the bar fully opaque.
	 */
	private static final int ACTION_BAR_DAY = 0xFF1ABC87;
	private static final int ACTION_BAR_NIGHT = 0xFF273238;

	private ProgressLoading progressLoading;

	public void setNightMode(boolean night) {
		applyActionBarTheme(getSupportActionBar(), night);
	}

	public void applyActionBarTheme(ActionBar actionBar, boolean night) {
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(night ? ACTION_BAR_NIGHT : ACTION_BAR_DAY));
		}
	}

	public void setActionBarStyle(ActionBar actionBar, boolean night) {
		applyActionBarTheme(actionBar, night);
	}

	public void setActionBarTheme(ActionBar actionBar, boolean night) {
		applyActionBarTheme(actionBar, night);
	}

	public ProgressLoading getProgressLoading() {
		// The dialog is built once per screen and reused by every later show.
		if (progressLoading == null) {
			progressLoading = new ProgressLoading(this);
		}
		return progressLoading;
	}

	public void showLoadingDialog(String message) {
		// A screen that is finishing shows no dialog.
		if (isFinishing()) {
			return;
		}
		ProgressLoading loading = getProgressLoading();
		// The message is set even when the dialog is already showing, so a second show only
		// changes its text.
		loading.setTitleAndMessage(null, message);
		if (!loading.isShowing()) {
			loading.show();
		}
	}

	public void dismissLoadingDialog() {
		// If the dialog was never built there is nothing to close; closing twice is harmless.
		if (progressLoading != null && progressLoading.isShowing()) {
			progressLoading.close();
		}
	}

	public void showLoading(String message) {
		showLoadingDialog(message);
	}

	public void dismissLoading() {
		dismissLoadingDialog();
	}

	public void hideLoading() {
		dismissLoadingDialog();
	}

	public void showProgressDialog(String message) {
		showLoadingDialog(message);
	}

	public void dismissProgressDialog() {
		dismissLoadingDialog();
	}

	public void showProgress(String message) {
		showLoadingDialog(message);
	}

	public void dismissProgress() {
		dismissLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before super.onDestroy, so it does not stay attached to a window
		// that is going away.
		dismissLoadingDialog();
		super.onDestroy();
	}
}
