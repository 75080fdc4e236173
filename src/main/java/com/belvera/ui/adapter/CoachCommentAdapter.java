/*
 * Adapts a list of CoachComment objects to rows of item_coach_comment. A view is inflated only
 * when none is recycled, and a CoachCommentViewHolder is cached in its tag so later passes just
 * rebind the comment at the position.
 */
package com.belvera.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvera.R;
import com.belvera.module.CoachComment;

import java.util.ArrayList;

public class CoachCommentAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CoachComment> comments;

	/**
	 * The list is kept as given and must not be null, because getCount calls size on it.
	 */
	public CoachCommentAdapter(Context context, ArrayList<CoachComment> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}
	
	public CoachComment getComment(int position) {
		return (CoachComment) comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coach_comment, null);
			convertView.setTag(new CoachCommentViewHolder(this, convertView));
		}
		
		// Every view reaching here carries the holder that was set when it was inflated.
		final CoachCommentViewHolder holder = (CoachCommentViewHolder) convertView.getTag();
		holder.bind(getComment(position));
		return convertView;
	}

}
