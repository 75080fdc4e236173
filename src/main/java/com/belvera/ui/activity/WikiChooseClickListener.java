package com.belvera.ui.activity;

import android.app.Activity;
import android.view.View;

/**
 * "I see" on the collect-all guide: the guide is marked as seen and closes.
 */
class WikiChooseClickListener implements View.OnClickListener {
	private final Activity activity;

	WikiChooseClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getSharedPreferences("guide", 0).edit().putBoolean("guide_wiki_all_choose_key", false).commit();
		activity.finish();
	}
}
