/*
 * Shows up to two recommended videos. Each cell shows the title, the formatted duration and a
 * cover image fetched with the Universal Image Loader singleton, plus a price area that depends on
 * purchase and membership flags. Cells are recycled through a ViewHolder in the view tag. Tapping
 * a cell opens VideoDetailActivity, with the recommendation under the extra key "video_info".
 */
package com.belvera.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvera.R;
import com.belvera.module.VideoRecommend;
import com.belvera.ui.activity.video.VideoDetailActivity;
import com.belvera.utils.TimeUtils;

import java.util.ArrayList;

public class VideoTodayRecommendAdapter extends BaseAdapter {

	private ArrayList<VideoRecommend> recommends;
	Context context;
	
	public VideoTodayRecommendAdapter(Context context, ArrayList<VideoRecommend> recommends)
	{
		this.context = context;
		this.recommends = recommends;
	}
	
	// Shows at most two recommendations
	@Override
	public int getCount() {
		// The count is capped at two: a list of 1 gives 1 and a list of 4 gives 2. A null list
		// throws here, unlike the null checks in the other capped adapters.
		return recommends.size() < 2 ? recommends.size() : 2;
	}
	
	public VideoRecommend getRecommend(int position)
	{
		return recommends.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getRecommend(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.video_recommend_item, null);
			convertView.setTag(new ViewHolder(this,convertView));
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.bind(getRecommend(position));
		// The listener is replaced on every bind, so a recycled cell opens the recommendation for
		// its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, VideoDetailActivity.class);
				intent.putExtra("video_info", getRecommend(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		final VideoTodayRecommendAdapter adapter;
		TextView nameView;
		TextView durationView;
		TextView priceView;
		ImageView coverView;
		ImageView coinIcon;
		
		public ViewHolder(VideoTodayRecommendAdapter adapter, View convertView) {
			this.adapter = adapter;
			nameView = (TextView) convertView.findViewById(R.id.video_title);
			durationView = (TextView) convertView.findViewById(R.id.video_duration);
			priceView = (TextView) convertView.findViewById(R.id.video_price);
			coverView = (ImageView) convertView.findViewById(R.id.video_cover);
			coinIcon = (ImageView) convertView.findViewById(R.id.video_coin_icon);
		}
		
		/**
		 * The price area checks the flags in a fixed order: purchased, then vip, then the coin
		 * price. A video with purchased 1 and vip 1 gets the first fixed label. The coin icon
		 * shows only in the price case.
		 */
		public void bind(VideoRecommend recommend)
		{
			nameView.setText(recommend.name);
			durationView.setText(TimeUtils.formatDuration(recommend.duration));
			// The cover is loaded by URL into the recycled ImageView, which replaces the previous
			// cell's image.
			ImageLoader.getInstance().displayImage(recommend.cover_url, coverView);
			if(recommend.purchased == 1)
			{
				coinIcon.setVisibility(View.GONE);
				priceView.setText("已购买");
			}else if(recommend.vip == 1)
			{
				coinIcon.setVisibility(View.GONE);
				priceView.setText("包月观看");
			}else
			{
				// The coin icon is set back to visible because a recycled cell may have hidden it
				// for a purchased or vip video.
				coinIcon.setVisibility(View.VISIBLE);
				priceView.setText(recommend.coin_price+"");
			}
		}
	}
}
