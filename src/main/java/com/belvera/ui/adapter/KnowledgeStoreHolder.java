/*
 * Holds the views of one knowledge store grid cell, looked up once when the cell is inflated.
 * KnowledgeStoreAdapter reads these package-private fields directly to set colours, text, icon and
 * badge on each bind.
 */
package com.belvera.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvera.R;

class KnowledgeStoreHolder{
	final KnowledgeStoreAdapter adapter;

	RelativeLayout leftLayout;
	TextView name;
	ImageView icon;
	RelativeLayout rightLayout;
	ImageView badge;
	
	public  KnowledgeStoreHolder(final KnowledgeStoreAdapter adapter, View view, int position ) {
		this.adapter = adapter;
		leftLayout = (RelativeLayout) view.findViewById(R.id.container_left);
		name = (TextView) view.findViewById(R.id.name);
		icon = (ImageView) view.findViewById(R.id.icon);
		rightLayout = (RelativeLayout) view.findViewById(R.id.container_right);
		badge = (ImageView)view.findViewById(R.id.badge);
	}
}
