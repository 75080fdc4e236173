/*
 * Click listener that finishes VideoMoreWikiActivity; it is attached to that activity's custom
 * title view in the action bar.
 */
package com.belvera.ui.activity.video;

import android.view.View;

class VideoMoreWikiActivity$1 implements View.OnClickListener {
	final VideoMoreWikiActivity activity;

	VideoMoreWikiActivity$1(VideoMoreWikiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.finish();
	}
}
