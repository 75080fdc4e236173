package com.belvera.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.belvera.R;
import com.belvera.utils.SharedPreferencesUtil;

/**
 * The plan category's introduction, shown once from NewPlanMainActivity; "show_xueba_guide" keeps
 * that it has been shown.
 */
public class NewPlanIntroActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_plan_intro);
		SharedPreferencesUtil.putPreference(this, "show_xueba_guide", true);
		findViewById(R.id.intro_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
