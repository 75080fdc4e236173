/*
 * Adapts a list of ChildData rows for a list view. Each row inflates the child_question_answered
 * layout once and keeps a ChildViewHolder in the view's tag for reuse. The constructor used
 * decides how rows are bound: the three-argument one stores a click listener and binds with bind,
 * while the two-argument one sets compact mode and binds with bindAnswered.
 */
package com.belvera.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvera.R;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.ui.widget.expandlistview.helper.ChildData;
import com.belvera.ui.widget.expandlistview.helper.ChildViewHolder;
import com.belvera.ui.widget.expandlistview.helper.ChildViewHolder$OnChildClickListener;

import java.util.ArrayList;

public class ShareMallDetailAdapter extends BaseAdapter {
	private ArrayList<ChildData> items;
	private BaseActivity activity;
	private ChildViewHolder$OnChildClickListener childClickListener;
	private boolean compactMode;
	
	public ShareMallDetailAdapter(BaseActivity activity, ArrayList<ChildData> items, ChildViewHolder$OnChildClickListener childClickListener)
	{
		this.items = items;
		this.activity = activity;
		this.childClickListener = childClickListener;
		compactMode = false;
	}
	
	public ShareMallDetailAdapter(BaseActivity activity, ArrayList<ChildData> items)
	{
		this.items = items;
		this.activity = activity;
		// The two-argument constructor leaves childClickListener null, so every holder created by
		// this adapter gets a null listener.
		compactMode = true;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	public ChildData getChild(int position)
	{
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getChild(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.child_question_answered, null);
			ChildViewHolder holder = new ChildViewHolder(childClickListener, activity, convertView);
			convertView.setTag(holder);
		}
		// The tag holds a ChildViewHolder for both new and recycled views. The group index is
		// always passed as 0, because this adapter shows a single flat list.
		ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
		// Without a click listener the rows are bound in the answered form
		if(compactMode)
			holder.bindAnswered(0, position, items.get(position));
		else
			holder.bind(0, position, items.get(position));
		return convertView;
	}

}
