/*
 * Click listener that closes VideoMoreQuestionActivity; that activity attaches it to the custom
 * title view in its action bar.
 */
package com.belvera.ui.activity.video;

import android.view.View;

class VideoMoreQuestionActivity$1 implements View.OnClickListener {
	final VideoMoreQuestionActivity activity;

	VideoMoreQuestionActivity$1(VideoMoreQuestionActivity paramMoreRealtedQuestionActivity)
	{
		activity = paramMoreRealtedQuestionActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		activity.finish();
	}
}
