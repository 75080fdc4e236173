/*
 * Binds one Cartoon to a row. It stretches the cover to the full screen width, loads the item's
 * logo into it through Universal Image Loader with memory and disk caching, and shows the item's
 * desc, not its name, as the title.
 */
package com.belvera.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.belvera.R;
import com.belvera.module.Cartoon;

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
		// The height is the display width in pixels, for example 1080 on a screen 1080 pixels
		// wide.
		params.height = adapter.activity.getResources().getDisplayMetrics().widthPixels;
		cover.setLayoutParams(params);
		
		// The same placeholder covers both the loading state and the failed state, and the image
		// is stretched to fill the resized cover.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image_big)
				.showImageOnFail(R.drawable.default_image_big)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(cartoon.logo, cover, options);
		title.setText(cartoon.desc);
	}
	
}
