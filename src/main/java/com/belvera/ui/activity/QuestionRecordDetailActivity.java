/*
 * Reads a list of question records from the launching intent and pages through them in a
 * ViewPager. Each page is built on demand by the inner adapter, and a "n/total" counter is kept in
 * step by the page-change listener. The adapter's count and its pages both read the records field
 * set here. The "show_store" flag only chooses the action bar title.
 */
package com.belvera.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.module.QuestionRecord;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.utils.StringUtils;

import java.util.ArrayList;

/**
 * The records of the wrong-question book (or of the favourites, with "show_store") one a page,
 * starting at "index": the question, its options, the right answer, the answer given and the
 * analysis.
 */
public class QuestionRecordDetailActivity extends BaseActivity {
	ArrayList<QuestionRecord> records;
	TextView progressText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra yields null, which is replaced below by an empty list so that getCount
		// and the counter always have a list to size.
		records = (ArrayList<QuestionRecord>) getIntent().getSerializableExtra("questionRecords");
		int index = getIntent().getIntExtra("index", 0);
		boolean showStore = getIntent().getBooleanExtra("show_store", false);
		if (records == null) {
			records = new ArrayList<QuestionRecord>();
		}
		setContentView(R.layout.activity_question_record_detail);
		ActionBar actionBar = getSupportActionBar();
		applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());
		actionBar.setTitle(showStore ? "题目收藏" : "错题本");
		progressText = (TextView) findViewById(R.id.record_progress);
		ViewPager pager = (ViewPager) findViewById(R.id.record_pager);
		pager.setAdapter(new RecordPagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				progressText.setText((position + 1) + "/" + records.size());
			}
		});
		pager.setCurrentItem(index);
		// The counter is also set here, so it shows before any page change; index 2 with 5 records
		// gives "3/5".
		progressText.setText((index + 1) + "/" + records.size());
	}

	/** The letter of a stored option key: "option_b" gives "B". */
	private static String letter(String option) {
		// Strips only the "option_" prefix and upper-cases the rest, so a key without the prefix
		// is just upper-cased; a null key throws NullPointerException.
		return option.replace("option_", "").toUpperCase();
	}

	/**
	 * Each page is its own View and also serves as the key object, so isViewFromObject compares by
	 * identity and destroyItem removes that same view.
	 */
	class RecordPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Fills the content block with the question and its options, then the answer line. The
		 * your-answer part appears only when selectedOption is non-empty: "option_c" and
		 * "option_a" give "正确答案：C    你的答案：A".
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			QuestionRecord record = records.get(position);
			View page = getLayoutInflater().inflate(R.layout.item_question_record_detail, container, false);
			LinearLayout content = (LinearLayout) page.findViewById(R.id.record_content);
			content.addView(new MixedTextView(QuestionRecordDetailActivity.this, StringUtils.normalizePunctuation(record.questionContent)));
			String[] options = { record.optionA, record.optionB, record.optionC, record.optionD };
			String[] letters = { "A", "B", "C", "D" };
			for (int i = 0; i < options.length; i++) {
				// Null or empty options are skipped without renumbering, so letters stay tied to
				// their fields.
				if (options[i] != null && !options[i].isEmpty()) {
					content.addView(new MixedTextView(QuestionRecordDetailActivity.this, letters[i] + ". " + StringUtils.normalizePunctuation(options[i])));
				}
			}
			((TextView) page.findViewById(R.id.record_answer)).setText("正确答案：" + letter(record.correctOption)
					+ (record.selectedOption == null || record.selectedOption.isEmpty() ? "" : "    你的答案：" + letter(record.selectedOption)));
			// Without an analysis, the analysis container stays empty.
			if (record.questionAnalysis != null) {
				((LinearLayout) page.findViewById(R.id.record_analysis)).addView(new MixedTextView(QuestionRecordDetailActivity.this,
						StringUtils.normalizePunctuation(record.questionAnalysis)));
			}
			// PagerAdapter expects instantiateItem to add the page to the container itself.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
