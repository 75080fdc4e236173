/*
 * Supplies the related-videos ListView from a list of VideoRecommend. The list passed in is kept
 * by reference, so the activity's clear-and-addAll updates followed by notifyDataSetChanged appear
 * here. getView inflates a row and tags it with a holder only when no recycled view is given. It
 * then binds the row's item and attaches a click listener for its position.
 */
package com.belvera.ui.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvera.R;
import com.belvera.module.VideoRecommend;

import java.util.ArrayList;

class VideoMoreRelativeActivity$VideoTodayRecommendAdapter extends
		BaseAdapter {
	final VideoMoreRelativeActivity activity;
	/**
	 * Package-visible so the holder and the click listener can reach resources and start
	 * activities through it.
	 */
	Context context;
	private ArrayList<VideoRecommend> recommends;

	public VideoMoreRelativeActivity$VideoTodayRecommendAdapter(
			VideoMoreRelativeActivity activity, Context paramContext,
			ArrayList paramArrayList) {
		this.activity = activity;
		this.context = paramContext;
		this.recommends = paramArrayList;
	}

	@Override
	public int getCount() {
		// Has no null check; the list must be non-null, and the activity ensures this by creating
		// it in onCreate before passing it in.
		return this.recommends.size();
	}

	public VideoRecommend getRecommend(int paramInt) {
		return (VideoRecommend) this.recommends.get(paramInt);
	}

	@Override
	public Object getItem(int paramInt) {
		return getRecommend(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View paramView, ViewGroup paramViewGroup) {
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.video_gallery_item, null);
			VideoMoreRelativeActivity$VideoTodayRecommendAdapter$VideoViewHolder viewHolder = new VideoMoreRelativeActivity$VideoTodayRecommendAdapter$VideoViewHolder(
					this, paramView);
			paramView.setTag(viewHolder);
		}
		((VideoMoreRelativeActivity$VideoTodayRecommendAdapter$VideoViewHolder) paramView.getTag())
				.bind(getRecommend(position));
		// A new listener on every bind replaces any listener left over from the row's earlier
		// position.
		paramView.setOnClickListener(new VideoMoreRelativeActivity$VideoTodayRecommendAdapter$1(this,
				position));

		return paramView;
	}
}
