package com.belvera.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.R;

/**
 * Header of a practice result: how many of the questions were answered right.
 */
public class PracticeResultHeadView extends LinearLayout {
	public PracticeResultHeadView(Context context, int right, int total) {
		super(context);
		inflate(context, R.layout.view_practice_result_head, this);
		((TextView) findViewById(R.id.result_right_count)).setText(String.valueOf(right));
		((TextView) findViewById(R.id.result_total_count)).setText("共" + total + "题，答对" + right + "题，答错" + (total - right) + "题");
	}
}
