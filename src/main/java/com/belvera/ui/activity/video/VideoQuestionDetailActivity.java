/*
 * Reads one VideoQuestionRecord extra and fills a fixed layout of four option rows. Parallel
 * arrays of row, content, icon and letter-drawable ids make index i refer to option i in each of
 * them. Each shown row gets an icon for correct, wrongly selected or plain.
 */
package com.belvera.ui.activity.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvera.R;
import com.belvera.module.VideoQuestionRecord;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.utils.StringUtils;

/**
 * One question record of a video ("record"): the question, its options, the correct option and
 * the one the user selected.
 */
public class VideoQuestionDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoQuestionRecord record = (VideoQuestionRecord) getIntent().getSerializableExtra("record");
		// Without a record, the activity finishes before any layout is set.
		if (record == null) {
			finish();
			return;
		}
		setContentView(R.layout.video_question_item);
		((LinearLayout) findViewById(R.id.question_content)).addView(
				new MixedTextView(this, record.question != null ? record.question : ""));
		String[] options = {record.option_a, record.option_b, record.option_c, record.option_d};
		int[] rows = {R.id.option_a_container, R.id.option_b_container, R.id.option_c_container, R.id.option_d_container};
		int[] contents = {R.id.option_a_content, R.id.option_b_content, R.id.option_c_content, R.id.option_d_content};
		int[] icons = {R.id.option_a_icon, R.id.option_b_icon, R.id.option_c_icon, R.id.option_d_icon};
		int[] plain = {R.drawable.option_a, R.drawable.option_b, R.drawable.option_c, R.drawable.option_d};
		for (int i = 0; i < 4; i++) {
			// A null or empty option hides its whole row.
			if (options[i] == null || options[i].equals("")) {
				findViewById(rows[i]).setVisibility(View.GONE);
				continue;
			}
			((LinearLayout) findViewById(contents[i])).addView(
					new MixedTextView(this, StringUtils.normalizePunctuation(options[i])));
			// Builds "option_a" to "option_d" from i, so i = 1 gives "option_b", the form compared
			// with correct_option and selected.
			String key = "option_" + (char) ('a' + i);
			ImageView icon = (ImageView) findViewById(icons[i]);
			// The correct check comes first, so a correct pick shows the correct icon; only a
			// wrong pick gets the error icon, and every other row keeps its plain letter.
			if (key.equals(record.correct_option)) {
				icon.setImageResource(R.drawable.belvera_video_question_selected_correct_ico);
			} else if (key.equals(record.selected)) {
				icon.setImageResource(R.drawable.video_question_icon_error);
			} else {
				icon.setImageResource(plain[i]);
			}
		}
	}
}
