/*
 * Caches one recommended-video row's views, which the constructor looks up once from the inflated
 * layout. bind fills them from a VideoRecommend.
 */
package com.belvera.ui.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvera.R;
import com.belvera.module.VideoRecommend;
import com.belvera.utils.TimeUtils;

class VideoMoreRelativeActivity$VideoTodayRecommendAdapter$VideoViewHolder {
	final VideoMoreRelativeActivity$VideoTodayRecommendAdapter adapter;
	TextView titleText;
	TextView durationText;
	TextView priceText;
	ImageView coverImage;

	ImageView lockIcon;

	public VideoMoreRelativeActivity$VideoTodayRecommendAdapter$VideoViewHolder(VideoMoreRelativeActivity$VideoTodayRecommendAdapter paramVideoTodayRecommendAdapter,
			View paramView) {
		this.adapter = paramVideoTodayRecommendAdapter;
		this.titleText = ((TextView) paramView.findViewById(R.id.video_title));
		this.durationText = ((TextView) paramView
				.findViewById(R.id.video_duration));
		this.priceText = ((TextView) paramView.findViewById(R.id.video_price));
		this.coverImage = ((ImageView) paramView
				.findViewById(R.id.video_cover_image));
		this.lockIcon = ((ImageView) paramView.findViewById(R.id.lock_icon));
	}

	public void bind(VideoRecommend paramVideoRecommend) {
		this.titleText.setText(paramVideoRecommend.name);
		this.durationText.setText(TimeUtils
				.formatDuration(paramVideoRecommend.duration));
		// The cover URL gets "@w=" plus the screen width in pixels appended, so the suffix becomes
		// part of the requested URL. Example: cover_url "x.jpg" on a screen 1080 pixels wide
		// becomes "x.jpg@w=1080".
		ImageLoader.getInstance()
				.displayImage(paramVideoRecommend.cover_url
						+ "@w="
						+ String.valueOf(this.adapter.context.getResources()
								.getDisplayMetrics().widthPixels),
								this.coverImage);
		// Purchased takes precedence over VIP: a video with purchased 1 and vip 1 shows the
		// purchased label. Every branch sets both the lock visibility and the price text, so a
		// recycled row never keeps the previous video's state.
		if (paramVideoRecommend.purchased == 1) {
			this.lockIcon.setVisibility(View.GONE);
			this.priceText.setText("已购买");
		} else if (paramVideoRecommend.vip == 1) {
			this.lockIcon.setVisibility(View.GONE);
			this.priceText.setText("包月观看");
		} else {
			this.lockIcon.setVisibility(View.VISIBLE);
			// Concatenating with "" makes a String, so the CharSequence overload of setText is
			// used; an int passed directly would be read as a resource id.
			this.priceText.setText(paramVideoRecommend.coin_price + "");
		}
	}
}
