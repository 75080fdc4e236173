/*
 * Shows a list of Cartoon items in an AdapterView. When a row is tapped while the network is
 * available, it opens CartoonWebActivity with that item's name, url and logo. Row views are reused
 * through a CartoonViewHolder kept in each view's tag, and that holder also reads this adapter's
 * activity field to size its cover.
 */
package com.belvera.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvera.R;
import com.belvera.module.Cartoon;
import com.belvera.ui.activity.CartoonWebActivity;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;

public class CartoonAdapter extends BaseAdapter {
	
	private ArrayList<Cartoon> cartoons;
	Activity activity;

	public CartoonAdapter(Activity activity, ArrayList<Cartoon> cartoons) {
		this.activity = activity;
		this.cartoons = cartoons;
		// A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		if(this.cartoons == null) {
			this.cartoons = new ArrayList<Cartoon>();
		}
	}
	@Override
	public int getCount() {
		return cartoons.size();
	}

	@Override
	public Object getItem(int position) {
		return getCartoon(position);
	}
	
	public Cartoon getCartoon(int position) {
		return (Cartoon) cartoons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_cartoon_list, null);
			convertView.setTag(new CartoonViewHolder(this, convertView));
		}
		
		final CartoonViewHolder holder = (CartoonViewHolder) convertView.getTag();
		holder.bind(getCartoon(position));

		// The listener is replaced on every bind because recycled views move between positions.
		// The captured position is looked up again at click time, so the tap acts on whatever item
		// sits at that index then.
		convertView.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(NetworkUtils.isNetworkAvailable()) {
					Intent webIntent = new Intent(activity, CartoonWebActivity.class);
					webIntent.putExtra("title_name", getCartoon(position).name);
					webIntent.putExtra("web_url", getCartoon(position).url);
					webIntent.putExtra("img_url", getCartoon(position).logo);
					activity.startActivity(webIntent);
				} else {
					// Offline, the tap only shows a toast and starts no activity.
					ToastUtils.showToast("网络不通，无法访问...");
				}
			}});
		
		return convertView;
	}

}
