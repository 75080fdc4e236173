/*
 * Binds ProductForNewPlan rows into recycled item_coach views. The promotion values are given once
 * to the constructor and shared by every row, so all rows show the same promotion line or none. A
 * row tap opens CoachDetailActivity with that row's plan and coach ids.
 */
package com.belvera.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.ProductForNewPlan;
import com.belvera.ui.activity.CoachDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The plans of one subject tab: coach, plan, price per month (the promotion when there is one);
 * a row opens the coach's plan.
 */
public class NewPlanCoachAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<ProductForNewPlan> products;
	/**
	 * These three promotion fields apply to every row alike; they are not per product.
	 */
	private final boolean hasPromotion;
	private final double promotionPrice;
	private final String promotionIntro;

	public NewPlanCoachAdapter(Activity activity, ArrayList<ProductForNewPlan> products, boolean hasPromotion,
			double promotionPrice, String promotionIntro) {
		this.activity = activity;
		this.products = products;
		this.hasPromotion = hasPromotion;
		this.promotionPrice = promotionPrice;
		this.promotionIntro = promotionIntro;
	}

	public int getCount() {
		return products.size();
	}

	public Object getItem(int position) {
		return products.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// Only a missing view is inflated. Every field below is set again on each call, so a
		// recycled row never keeps another product's text, visibility or image.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_coach, parent, false);
		}
		final ProductForNewPlan product = products.get(position);
		((TextView) view.findViewById(R.id.coach_name)).setText(product.coach_name);
		((TextView) view.findViewById(R.id.plan_name)).setText(product.plan_name);
		((TextView) view.findViewById(R.id.plan_desc)).setText(product.plan_desc);
		((TextView) view.findViewById(R.id.real_price)).setText("¥" + product.real_price + "/月");
		TextView promotionText = (TextView) view.findViewById(R.id.promotion_text);
		if (hasPromotion) {
			promotionText.setVisibility(View.VISIBLE);
			// promotionPrice is a double, so it prints with a decimal: 29 with intro "限时" shows
			// "¥29.0 限时".
			promotionText.setText("¥" + promotionPrice + " " + promotionIntro);
		} else {
			promotionText.setVisibility(View.GONE);
		}
		// The "full" marker shows only when full is exactly "1"; null or any other value hides it.
		view.findViewById(R.id.full_text).setVisibility("1".equals(product.full) ? View.VISIBLE : View.GONE);
		ImageView image = (ImageView) view.findViewById(R.id.plan_img);
		if (product.plan_img != null && product.plan_img.length() > 0) {
			Picasso.with(activity).load(product.plan_img).into(image);
		} else {
			// The pending Picasso load is cancelled first, so an earlier load for this recycled
			// ImageView cannot land after the placeholder is set.
			Picasso.with(activity).cancelRequest(image);
			image.setImageResource(R.drawable.profile_student_default_avart);
		}
		// A new listener on each bind captures this row's product, so a reused view opens the plan
		// it now shows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CoachDetailActivity.class);
				intent.putExtra("plan_id", product.plan_id);
				intent.putExtra("coach_id", product.coach_id);
				activity.startActivity(intent);
			}
		});
		return view;
	}
}
