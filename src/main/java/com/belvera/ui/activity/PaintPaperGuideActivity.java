/*
 * Guide overlay for the painting screen. On creation it stores false under the preference key that
 * PaintPaperActivity checks, so the guide is not launched again, and a tap on the guide layout
 * closes it.
 */
package com.belvera.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belvera.R;
import com.belvera.utils.SharedPreferencesUtil;

public class PaintPaperGuideActivity extends Activity {

	private LinearLayout guideLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paint_paper_guide);
		guideLayout = (LinearLayout) findViewById(R.id.paint_osd_guide);
		// The flag is cleared as soon as the guide is shown, so leaving with back still counts as
		// seen.
		SharedPreferencesUtil.putPreference(this, "guide_paint_paper_key", false);
		guideLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
