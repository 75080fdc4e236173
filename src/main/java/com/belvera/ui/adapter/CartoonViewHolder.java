package com.belvera.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.imageloader.core.DisplayImageOptions;
import com.imageloader.core.ImageLoader;
import com.imageloader.core.assist.ImageScaleType;
import com.belvera.R;
import com.belvera.module.Cartoon;

/**
 * Holds the cover and title views of one cartoon row so bind can refill a recycled view.
 */
class CartoonViewHolder{
	final CartoonAdapter adapter;
	private ImageView cover;
	private TextView  title;

	public CartoonViewHolder(final CartoonAdapter adapter, View view) {
		this.adapter = adapter;
		cover = (ImageView) view.findViewById(R.id.cover);
		title = (TextView) view.findViewById(R.id.title);
	}
	
	public void bind(Cartoon cartoon) {
		ViewGroup.LayoutParams params = cover.getLayoutParams();
		
		// square cover as wide as the screen
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Making the height equal the screen width gives a square cover, e.g. 1080 px wide gives
		// 1080 px tall.
		params.height = adapter.activity.getResources().getDisplayMetrics().widthPixels;
		cover.setLayoutParams(params);
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.a(R.drawable.default_image_big)
				.b(R.drawable.default_image_big)
				.a(true)
				.a(ImageScaleType.EXACTLY_STRETCHED)
				.c(true)
				.a();
		// The logo image loads into the cover view with the options built above.
		ImageLoader.a().a(cartoon.logo, cover, options);
		title.setText(cartoon.desc);
	}
	
}
