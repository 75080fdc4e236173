/*
 * Shows one list row per school subject, ten in all, each with a stored number read from the
 * "review_num" preferences and the count of notes filed under that subject. Every onResume starts
 * LoadDataAsyncTask, which runs countNotesByCourse off the UI thread: it walks all note
 * assemblies, sums their notes into one total per subject and writes the ten count fields under a
 * lock on the activity. Back on the UI thread the task asks the adapter to redraw unless the
 * activity is finishing or stopped, and bindView then reads those same fields under the same lock.
 */
package com.belvera.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.module.NoteAssemble;
import com.belvera.ui.widget.ReviewSettingView;
import com.belvera.utils.DebugTraceTool;

import java.util.ArrayList;
import java.util.List;

public class ReviewSettingActivity extends BaseActivity {
	private ActionBar actionBar;
	private ListView listView;
	ReviewSettingAdapter adapter;
	/**
	 * Per-subject note totals, zero until the first countNotesByCourse pass finishes; written from
	 * the background task and read in bindView, both inside synchronized blocks on the activity.
	 */
	int chineseCount = 0;
	int mathCount = 0;
	int englishCount = 0;
	int politicsCount = 0;
	int historyCount = 0;
	int geographyCount = 0;
	int physicsCount = 0;
	int chemistryCount = 0;
	int biologyCount = 0;
	int othersCount = 0;
	/**
	 * Set by onStop and onDestroy and cleared by onResume, so a task that finishes while the
	 * activity is hidden skips the redraw.
	 */
	boolean isStopped = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_setting);
		listView = (ListView) findViewById(R.id.review_setting_listview);

		setupActionBar();

		// The list's size, ten, gives the adapter its row count, and its order matches the
		// bindView positions, 0 for Chinese through 9 for others. Its entries are boxed copies of
		// the fields at this moment, all zero; the rows show the fields themselves.
		ArrayList counts = new ArrayList();
		counts.add(chineseCount);
		counts.add(mathCount);
		counts.add(englishCount);
		counts.add(physicsCount);
		counts.add(chemistryCount);
		counts.add(biologyCount);
		counts.add(politicsCount);
		counts.add(historyCount);
		counts.add(geographyCount);
		counts.add(othersCount);
		// The header goes in before setAdapter because ListView on older platform versions rejects
		// addHeaderView once an adapter is set.
		addListHeader(listView);
		adapter = new ReviewSettingAdapter(this, counts);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isStopped = false;
		// A new task per resume, so the totals are recomputed each time the screen comes back to
		// the foreground.
		new LoadDataAsyncTask().execute();
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStopped = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isStopped = true;
	}
	
	/**
	 * Replaces the standard title with a clickable TextView carrying the back drawable on its
	 * left; tapping it finishes the activity, taking the place of the disabled home-as-up button.
	 */
	private void setupActionBar() {
		actionBar = getSupportActionBar();
		applyActionBarTheme(actionBar,
				MyApplication.themeConfig.isNightMode());
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		actionBar.setDisplayShowCustomEnabled(true);
		TextView title = new TextView(this, null);
		title.setId(R.id.action_bar_title_bar);
		title.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.actionbar_back_selector, 0, 0, 0);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setClickable(true);
		title.setPadding(5, 0, 32, 0);
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBar.setCustomView(title);
	}
	
	/**
	 * The wrapper LinearLayout gets AbsListView params because ListView requires those on its
	 * direct children, while the inner TextView keeps LinearLayout params so its 16-pixel margins
	 * take effect.
	 */
	private void addListHeader(ListView listView) {
		TextView textView = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = 16;
		params.bottomMargin = 16;
		params.leftMargin = 16;
		params.rightMargin = 16;
		textView.setLayoutParams(params);
		textView.setText(getResources().getString(R.string.review_setting_description));
		textView.setTextSize(14f);
		textView.setTextColor(Color.rgb(121, 121, 121));
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		linearLayout.addView(textView);
		listView.addHeaderView(linearLayout);
	}

	/**
	 * The passed list sets the row count and what getItem returns; bindView takes labels, stored
	 * numbers and counts by position instead.
	 */
	private class ReviewSettingAdapter extends BaseAdapter {
		private ArrayList<Integer> counts;

		public ReviewSettingAdapter(Context context, ArrayList counts) {
			this.counts = counts;
		}

		@Override
		public int getCount() {
			return counts.size();
		}

		@Override
		public Object getItem(int position) {
			return counts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new ReviewSettingView is created and bound for every call, so nothing from a
			// previous row carries over, including the alternate style most rows apply.
			ReviewSettingView view = new ReviewSettingView(ReviewSettingActivity.this);
			bindView(view, position);
			return view;
		}

		private void bindView(ReviewSettingView view, int position) {
			// Each row uses its own key in the "review_num" preferences. Chinese defaults to 50,
			// English and others to 10 and all the rest to 5 when nothing is stored, as DbHelper
			// reads them.
			SharedPreferences sp = getSharedPreferences("review_num", MODE_PRIVATE);

			// Locks the activity, the same monitor countNotesByCourse holds while writing the
			// counts, so a row bound during that write waits and then reads the finished values.
			synchronized (ReviewSettingActivity.this) {
			switch (position) {
			case 0:// 语文 courseId 5 15 395
				view.setSettingCourse(getResources().getString(R.string.chinese));
				view.setSetNumber(sp.getInt("review_num_chinese", 50));
				view.setSettingCourseDetail(chineseCount);
				break;
			case 1:// 数学 courseId 6 16 396
				// Rows 1 and 3 to 9 get the alternate style; rows 0 (Chinese) and 2 (English) keep
				// the default look.
				view.applyAlternateStyle();
				view.setSettingCourse(getResources().getString(R.string.math));
				view.setSetNumber(sp.getInt("review_num_math", 5));
				view.setSettingCourseDetail(mathCount);
				break;
			case 2:// 英语 courseId 7 17 397
				view.setSettingCourse(getResources().getString(R.string.english));
				view.setSetNumber(sp.getInt("review_num_english", 10));
				view.setSettingCourseDetail(englishCount);
				break;
			case 3:// 物理 courseId 8 18 398
				view.applyAlternateStyle();
				view.setSettingCourse(getResources().getString(R.string.physics));
				view.setSetNumber(sp.getInt("review_num_physics", 5));
				view.setSettingCourseDetail(physicsCount);
				break;
			case 4:// 化学 courseId 9 19 399
				view.applyAlternateStyle();
				view.setSettingCourse(getResources().getString(R.string.chemistry));
				view.setSetNumber(sp.getInt("review_num_chemistry", 5));
				view.setSettingCourseDetail(chemistryCount);
				break;
			case 5:// 生物 courseId 10 20 400
				view.applyAlternateStyle();
				view.setSettingCourse(getResources().getString(R.string.biology));
				view.setSetNumber(sp.getInt("review_num_biology", 5));
				view.setSettingCourseDetail(biologyCount);
				break;
			case 6:// 政治 courseId 13 23 403
				view.applyAlternateStyle();
				view.setSettingCourse(getResources().getString(R.string.politics));
				view.setSetNumber(sp.getInt("review_num_politics", 5));
				view.setSettingCourseDetail(politicsCount);
				break;
			case 7:// 历史 courseId 11 21 401
				view.applyAlternateStyle();
				view.setSettingCourse(getResources().getString(R.string.history));
				view.setSetNumber(sp.getInt("review_num_history", 5));
				view.setSettingCourseDetail(historyCount);
				break;
			case 8:// 地理 courseId 12 22 402
				view.applyAlternateStyle();
				view.setSettingCourse(getResources().getString(R.string.geography));
				view.setSetNumber(sp.getInt("review_num_geography", 5));
				view.setSettingCourseDetail(geographyCount);
				break;
			case 9:// 其他 courseId 14 24 404
				view.applyAlternateStyle();
				view.setSettingCourse(getResources().getString(R.string.others));
				view.setSetNumber(sp.getInt("review_num_others", 10));
				view.setSettingCourseDetail(othersCount);
				break;
			}
			}
		}
	}
	
	/**
	 * Counts off the UI thread in doInBackground, then redraws the list on the UI thread in
	 * onPostExecute.
	 */
	private class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
        	countNotesByCourse();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            refreshAdapter(result);
        }

        protected void refreshAdapter(Void result) {
            super.onPostExecute(result);
            // A task finishing after onStop or while the activity is finishing only logs; the
            // counts it wrote stay in the fields for the next bind.
            if (!isFinishing() && !isStopped) {
                if(adapter != null) {
                	adapter.notifyDataSetChanged();
                }
            } else {
            	DebugTraceTool.debug(this, "the activity has stoped");
            }
        }
    }
	
	/**
	 * Each assembly's course id picks a subject, and the size of that assembly's note list,
	 * fetched with its own query, is added to it. Three ids map to each subject, so assemblies
	 * with id 5 holding 3 notes and id 395 holding 2 give chineseCount 5. Ids outside the thirty
	 * listed, a null list and null entries add nothing.
	 */
	final void countNotesByCourse() {
		// 语文 courseId 5 15 395
		// 数学 courseId 6 16 396
		// 英语 courseId 7 17 397
		// 物理 courseId 8 18 398
		// 化学 courseId 9 19 399
		// 生物 courseId 10 20 400
		// 政治 courseId 13 23 403
		// 历史 courseId 11 21 401
		// 地理 courseId 12 22 402
		// 其他 courseId 14 24 404
		List<NoteAssemble> assembles = DbUtils.getDbHelper().getAllAssembles();
		int courseId;
		// start from zero so that repeated resumes do not add up the counts again
		int chineseCount = 0, mathCount = 0, englishCount = 0, physicsCount = 0, chemistryCount = 0,
				biologyCount = 0, historyCount = 0, geographyCount = 0, politicsCount = 0, othersCount = 0;
		if(assembles != null) {
			for(NoteAssemble assemble : assembles) {
				if(assemble != null) {
					courseId = assemble.getCourseId();
					switch(courseId) {
					case 395:
					case 15:
					case 5:
						chineseCount += DbUtils.getDbHelper().getNotesByAssemble(assemble.id).size();
						break;
					case 396:
					case 16:
					case 6:
						mathCount += DbUtils.getDbHelper().getNotesByAssemble(assemble.id).size();
						break;
					case 397:
					case 17:
					case 7:
						englishCount += DbUtils.getDbHelper().getNotesByAssemble(assemble.id).size();
						break;
					case 398:
					case 18:
					case 8:
						physicsCount += DbUtils.getDbHelper().getNotesByAssemble(assemble.id).size();
						break;
					case 399:
					case 19:
					case 9:
						chemistryCount += DbUtils.getDbHelper().getNotesByAssemble(assemble.id).size();
						break;
					case 400:
					case 20:
					case 10:
						biologyCount += DbUtils.getDbHelper().getNotesByAssemble(assemble.id).size();
						break;
					case 401:
					case 21:
					case 11:
						historyCount += DbUtils.getDbHelper().getNotesByAssemble(assemble.id).size();
						break;
					case 402:
					case 22:
					case 12:
						geographyCount += DbUtils.getDbHelper().getNotesByAssemble(assemble.id).size();
						break;
					case 403:
					case 23:
					case 13:
						politicsCount += DbUtils.getDbHelper().getNotesByAssemble(assemble.id).size();
						break;
					case 404:
					case 24:
					case 14:
						othersCount += DbUtils.getDbHelper().getNotesByAssemble(assemble.id).size();
						break;
					}
				}
			}
		}
		// All ten fields are published in one block under the activity's lock; the lock also makes
		// these background writes visible to the UI thread that reads them in bindView.
		synchronized (this) {
			this.chineseCount = chineseCount;
			this.mathCount = mathCount;
			this.englishCount = englishCount;
			this.physicsCount = physicsCount;
			this.chemistryCount = chemistryCount;
			this.biologyCount = biologyCount;
			this.historyCount = historyCount;
			this.geographyCount = geographyCount;
			this.politicsCount = politicsCount;
			this.othersCount = othersCount;
		}
	}

}
