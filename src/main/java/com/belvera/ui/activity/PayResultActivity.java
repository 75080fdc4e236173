/*
 * Shows the payment result with a note containing the current user's phone number, plus a button
 * that returns to the plan screen. pay_coach_id is read from the launching intent in onCreate and
 * is passed on unchanged when the button is tapped.
 */
package com.belvera.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.http.api.UserApis;
import com.belvera.module.User;

public class PayResultActivity extends BaseActivity {

	String payCoachId;
	private TextView viewPlanButton;
	private TextView tipText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payCoachId = getIntent().getStringExtra("pay_coach_id");
		setContentView(R.layout.activity_pay_result);
		initActionBar();
		viewPlanButton = (TextView) findViewById(R.id.view_plan);
		tipText = (TextView) findViewById(R.id.tip_text);
		// With no current user, the phone slot in the note stays empty.
		User user = UserApis.getCurrentUser();
		String phone = "";
		if (user != null) {
			phone = user.phone;
		}
		tipText.setText("*教练会在两个工作日内通过手机号【" + phone + "】联系你，请注意保持手机畅通。");
		viewPlanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PayResultActivity.this,
						NewPlanMainActivity.class);
				intent.putExtra("look", true);
				intent.putExtra("pay_coach_id", payCoachId);
				// NEW_TASK together with CLEAR_TOP brings an existing NewPlanMainActivity to the
				// top and clears the activities above it; this screen finishes itself as well.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Uses the platform ActionBar, unlike PayOrderActivity's Sherlock bar. Tapping the custom
	 * title view finishes the screen.
	 */
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		TextView textView = new TextView(this, null);
		textView.setTextColor(getResources().getColor(R.color.darkblue));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		textView.setId(R.id.action_bar_title_text_view);
		textView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.selector_back_btn, 0, 0, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(5, 0, 32, 0);
		textView.setClickable(true);
		textView.setText("  支付结果");
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBar.setCustomView(textView);
	}

}
