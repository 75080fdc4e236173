/*
 * Shows the recommended plan's coach name and brief text. A tap opens CoachDetailActivity for that
 * plan, so the view needs an Activity to start it from.
 */
package com.belvera.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.PlanRecommend;
import com.belvera.ui.activity.CoachDetailActivity;

/**
 * List header over the knowledge cards: the plan recommended for the chapter; a tap opens the
 * plan.
 */
public class WikiPlanView extends LinearLayout {
	public WikiPlanView(final Activity activity, final PlanRecommend plan) {
		super(activity);
		inflate(activity, R.layout.view_wiki_plan, this);
		((TextView) findViewById(R.id.plan_coach_name)).setText(plan.coach_name);
		((TextView) findViewById(R.id.plan_brief)).setText(plan.brief);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CoachDetailActivity.class);
				// Both ids are sent as strings: a plan_id of 12 is sent as "12".
				intent.putExtra("plan_id", "" + plan.plan_id);
				intent.putExtra("coach_id", "" + plan.coach_id);
				activity.startActivity(intent);
			}
		});
	}
}
