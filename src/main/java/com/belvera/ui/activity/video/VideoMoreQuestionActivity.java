/*
 * Shows a list of question records passed in by the starting Intent under "records". A custom
 * action-bar title closes the screen when tapped. onCreate reads the records before setting the
 * adapter, and the adapter then reads this activity's records field directly on each call.
 */
package com.belvera.ui.activity.video;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvera.R;
import com.belvera.module.VideoQuestionRecord;
import com.belvera.ui.activity.BaseActivity;

import java.util.ArrayList;

public class VideoMoreQuestionActivity extends BaseActivity {
	
	/**
	 * Package-visible so the adapter and its click listener can read it; it is null when the extra
	 * is absent.
	 */
	ArrayList<VideoQuestionRecord> records;
	
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unchecked cast, so the extra must be an ArrayList of VideoQuestionRecord for the
		// adapter's element reads to succeed.
		records = (ArrayList<VideoQuestionRecord>) this.getIntent().getSerializableExtra("records");
		this.setupActionBar();
		this.setContentView(R.layout.activity_video_more_question);
		listView = (ListView) this.findViewById(R.id.video_question_list);
		listView.setAdapter(new VideoMoreQuestionActivity$VideoQuestionRecordAdapter(this,this));
	}
	
	private void setupActionBar() {
		ActionBar actionBar = this.getSupportActionBar();  

		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);  
		// setDisplayOptions with a single flag replaces all display options, so the show-title
		// flag set just before is cleared here.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		actionBar.setDisplayShowCustomEnabled(true);
		TextView tvTitle = new TextView(this,null);
		tvTitle.setId(R.id.ab_back);
		tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back_logo, 0, 0, 0);
		tvTitle.setTextColor(this.getResources().getColor(R.color.white));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setClickable(true);
		tvTitle.setPadding(0, 0, 32, 0);
		tvTitle.setText(" 全部相关题目");
		actionBar.setCustomView(tvTitle);
		
		// Tapping the title finishes this activity.
		tvTitle.setOnClickListener(new VideoMoreQuestionActivity$1(this));
	}
}
