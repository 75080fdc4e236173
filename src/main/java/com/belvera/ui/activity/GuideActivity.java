/*
 * Shows the guide pager as soon as the activity is created. When the drag listener reports a
 * downward slide at index 3, it saves guide_flag as true in the "guide" preferences and closes;
 * upward slides are ignored.
 */
package com.belvera.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.belvera.R;
import com.belvera.ui.widget.VerticalPager;

public class GuideActivity extends BaseActivity {
	private VerticalPager mVerticalPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		mVerticalPager = (VerticalPager) findViewById(R.id.vertyPager1);
		showGuide();
	}
	
	private void showGuide() {
		mVerticalPager.setVisibility(View.VISIBLE);
		mVerticalPager.setDragListener(new VerticalPager.DragedListener() {
			
			@Override
			public void onUpSlide(int index) {
			}
			
			@Override
			public void onDownSlide(int index) {
				if (index == 3) {
					setGuideFlag(true);
					finish();
				}
			}
		});
	}
	
	private void setGuideFlag(boolean flag) {
		// Mode 0 opens the preferences privately, and commit writes synchronously, so the flag is
		// stored before finish runs.
		SharedPreferences prf = getSharedPreferences("guide", 0);
		prf.edit().putBoolean("guide_flag", flag).commit();
	}
}
