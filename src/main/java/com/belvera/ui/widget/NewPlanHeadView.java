package com.belvera.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.belvera.R;

/**
 * The header above the "all" list of plan category 1: what the category offers.
 */
public class NewPlanHeadView extends LinearLayout {
	public NewPlanHeadView(Context context, int planType) {
		super(context);
		inflate(context, R.layout.view_new_plan_header, this);
	}
}
