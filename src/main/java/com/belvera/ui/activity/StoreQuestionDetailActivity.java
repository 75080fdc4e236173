/*
 * Shows the stored question records for one wiki id in a list, loaded from the local database when
 * the screen is created. The records list is shared by the adapter and the row click handler.
 * loadRecords refills it in place and notifies the adapter. Tapping a row hands the whole list and
 * the tapped position to QuestionRecordDetailActivity. The action bar carries a custom back-arrow
 * title view that closes the screen.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.module.QuestionRecord;
import com.belvera.ui.adapter.QuestionRecordAdapter;

import java.util.ArrayList;

public class StoreQuestionDetailActivity extends BaseActivity{
	private int wikiId;
	private ListView listView;
	private QuestionRecordAdapter adapter;
	/**
	 * The adapter is built on this same list instance, so it must be changed in place
	 * (clear/addAll) rather than reassigned, or the adapter would keep showing the old list.
	 */
	ArrayList<QuestionRecord> records = new ArrayList<QuestionRecord>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_question_record_detail_activity);
		initActionBar();
		
		// 0 is the fallback when the extra is absent, and loadRecords treats 0 as nothing to load,
		// so the list stays empty.
		wikiId = getIntent().getIntExtra("wikiId", 0);
		
		listView = (ListView)findViewById(R.id.list_question_records);
		
		adapter= new QuestionRecordAdapter(this, records, false);
		
		listView.setAdapter(adapter);
		
		// Must run after the adapter is created, because loadRecords calls
		// adapter.notifyDataSetChanged.
		loadRecords(wikiId);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(StoreQuestionDetailActivity.this, QuestionRecordDetailActivity.class);
				// The whole list is passed, not only the tapped record, and position indexes into
				// it because list rows map one-to-one onto records.
				intent.putExtra("questionRecords", records);
				intent.putExtra("index", position);
				startActivity(intent);
			}
		});
	}
	
	private void initActionBar(){
		final ActionBar actionBar = getSupportActionBar();
		applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());

		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);

		// This replaces the entire option mask with DISPLAY_SHOW_CUSTOM alone, so the custom text
		// view built below is what the bar displays.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		TextView textView = new TextView(StoreQuestionDetailActivity.this, null);
		if (MyApplication.themeConfig.isNightMode()) {
			textView.setTextColor(getResources().getColor(R.color.text_theme_dark_color));
		} else {
			textView.setTextColor(getResources().getColor(R.color.text_theme_light_color));
		}
		textView.setMaxLines(2);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		textView.setId(R.id.action_bar_store_back);
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrowleft, 0, 0, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(5, 0, 32, 0);
		textView.setClickable(true);
		textView.setText("题目收藏");

		actionBar.setCustomView(textView);
		
		// The custom title view doubles as the back control: any tap on it finishes this activity.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void loadRecords(int wikiId) {
		// A wiki id of 0 returns before any database query, leaving the current records as they
		// are.
		if(wikiId==0) return;
		ArrayList<QuestionRecord> list = DbUtils.getDbHelper().getQuestionRecordsByWikiId(wikiId);
		// A null result keeps the current records, while a non-null result, even an empty one,
		// replaces them.
		if(list!=null) {
			records.clear();
			records.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}
}
