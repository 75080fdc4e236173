/*
 * Shows a screen whose container is filled from a plan request: onCreate sets the layout, sets up
 * the action bar, then passes this activity and the container to a PlanGuideCallback given to
 * PlanApi.requestPlans. The action bar shows only a custom title view with a back icon, colored by
 * the app-wide night-mode flag, whose clicks go to PlanDetailClickListener.
 */
package com.belvera.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.http.api.PlanApi;

public class NewPlanGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_new_plan_guide);
		
		initActionBar();
		
		// This lookup only finds the container because setContentView ran first.
		LinearLayout planGuideContainer=(LinearLayout)findViewById(R.id.plan_guide_container);
		PlanApi.requestPlans(new PlanGuideCallback(this,planGuideContainer));
	}
	
	private void initActionBar() {
		ActionBar action = getSupportActionBar();
		applyActionBarStyle(action, MyApplication.appConfig.isNightMode());

		action.setDisplayShowTitleEnabled(true);
		action.setHomeButtonEnabled(false);
		action.setDisplayHomeAsUpEnabled(false);
		int display = ActionBar.DISPLAY_SHOW_CUSTOM;
		// Passing one flag replaces every display option, so only the custom view stays shown.
		action.setDisplayOptions(display);
		action.setDisplayShowCustomEnabled(true);
		
		TextView titleTV = new TextView(this, null);
		titleTV.setMaxLines(2); // 最多两行
		titleTV.setEllipsize(TextUtils.TruncateAt.END); // 多于两行使用省略号代替
		if (MyApplication.appConfig.isNightMode()) {
			titleTV.setTextColor(getResources().getColor(
					R.color.actionbar_title_color_night));
		} else {
			titleTV.setTextColor(getResources().getColor(R.color.actionbar_title_color));
		}
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);

		titleTV.setId(R.id.action_bar_title);
		titleTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_back, 0, 0, 0);
		titleTV.setGravity(Gravity.CENTER_VERTICAL);
		// These padding values are raw pixels, not scaled by density.
		titleTV.setPadding(5, 0, 32, 0);
		titleTV.setClickable(true);

		titleTV.setText("逆袭计划详情");
		titleTV.setOnClickListener(new PlanDetailClickListener(this));
		action.setCustomView(titleTV);
	}
	
}
