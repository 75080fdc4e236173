/*
 * Click listener that finishes VideoMoreRelativeActivity; it is attached to the custom title view
 * in the action bar.
 */
package com.belvera.ui.activity.video;

import android.view.View;

class VideoMoreRelativeActivity$2 implements View.OnClickListener {
	final VideoMoreRelativeActivity activity;

	VideoMoreRelativeActivity$2(VideoMoreRelativeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		this.activity.finish();
	}
}
