/*
 * One subject's row of the review settings, inflated once in the constructor. The caller names the
 * course, which picks the preference key, and then sets the shown count and the note count. The
 * minus and plus buttons move the count by STEP and write it to the "review_num" preferences
 * before showing it.
 */
package com.belvera.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.R;

/**
 * One subject's row of the review settings: its name, how many of its notes are reviewed a day
 * (changed with the minus and plus buttons and saved at once under the key DbHelper reads) and how
 * many notes it holds.
 */
public class ReviewSettingView extends LinearLayout implements View.OnClickListener {
	/**
	 * COURSES and KEYS are parallel arrays: the course name at index i is saved under the key at
	 * the same index.
	 */
	private static final String[] COURSES = { "语文", "数学", "英语", "物理", "化学", "生物", "政治",
			"历史", "地理", "其他" };
	private static final String[] KEYS = { "review_num_chinese", "review_num_math",
			"review_num_english", "review_num_physics", "review_num_chemistry",
			"review_num_biology", "review_num_politics", "review_num_history",
			"review_num_geography", "review_num_others" };
	private static final int STEP = 5;

	private TextView courseText;
	private TextView numberText;
	private TextView detailText;
	private String key;
	private int number;

	public ReviewSettingView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_review_setting, this);
		courseText = (TextView) findViewById(R.id.review_setting_course);
		numberText = (TextView) findViewById(R.id.review_setting_number);
		detailText = (TextView) findViewById(R.id.review_setting_detail);
		findViewById(R.id.review_setting_minus).setOnClickListener(this);
		findViewById(R.id.review_setting_plus).setOnClickListener(this);
	}

	public void setSettingCourse(String course) {
		courseText.setText(course);
		// Finds the course name by exact match. An unknown name leaves key as it was, which is
		// null on a new row, so the buttons then do nothing.
		for (int i = 0; i < COURSES.length; i++) {
			if (COURSES[i].equals(course)) {
				key = KEYS[i];
			}
		}
	}

	/**
	 * Only stores and shows the count; nothing is saved here. Saving happens only in onClick.
	 */
	public void setSetNumber(int number) {
		this.number = number;
		numberText.setText(String.valueOf(number));
	}

	public void setSettingCourseDetail(int count) {
		detailText.setText(getResources().getString(R.string.review_setting_detail, count));
	}

	public void applyAlternateStyle() {
		courseText.setTextColor(Color.rgb(26, 188, 135));
	}

	@Override
	public void onClick(View v) {
		// With number 5, minus gives 0, which is below 1 and is ignored; plus gives 10. Counts
		// therefore stay at 1 or above.
		int next = v.getId() == R.id.review_setting_plus ? number + STEP : number - STEP;
		if (next < 1 || key == null) {
			return;
		}
		SharedPreferences sp = getContext().getSharedPreferences("review_num",
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored before the row shows it.
		sp.edit().putInt(key, next).commit();
		setSetNumber(next);
	}
}
