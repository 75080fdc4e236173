/*
 * Opens VideoDetailActivity for one recommended video. The listener keeps the adapter and the row
 * position it was given when built. On click it passes that position's VideoRecommend as the
 * "video_info" extra and starts the screen from the adapter's context.
 */
package com.belvera.ui.activity.video;

import android.content.Intent;
import android.view.View;

class VideoMoreRelativeActivity$VideoTodayRecommendAdapter$1 implements
		View.OnClickListener {
	final VideoMoreRelativeActivity$VideoTodayRecommendAdapter adapter;
	final int position;

	VideoMoreRelativeActivity$VideoTodayRecommendAdapter$1(VideoMoreRelativeActivity$VideoTodayRecommendAdapter paramVideoTodayRecommendAdapter,
			int paramInt) {
		adapter = paramVideoTodayRecommendAdapter;
		position = paramInt;
	}

	@Override
	public void onClick(View paramView) {
		Intent intent = new Intent(this.adapter.context,
				VideoDetailActivity.class);
		intent.putExtra("video_info", this.adapter.getRecommend(position));
		this.adapter.context.startActivity(intent);
	}
}
