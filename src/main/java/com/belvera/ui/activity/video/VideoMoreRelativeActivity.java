/*
 * Lists videos related to the ids passed in the "wikis" extra. onCreate builds the empty
 * recommends list and finds the ListView without setting an adapter. Each onResume shows a loading
 * dialog and requests recommendations, and the callback fills recommends and then sets or
 * refreshes the adapter. The custom action-bar title closes the screen.
 */
package com.belvera.ui.activity.video;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvera.R;
import com.belvera.http.api.VideoRecommendApis;
import com.belvera.module.VideoRecommend;
import com.belvera.ui.activity.BaseActivity;

import java.util.ArrayList;

public class VideoMoreRelativeActivity extends BaseActivity {

	/**
	 * Shared with the callback and the adapter; created once in onCreate and only changed in place
	 * after that.
	 */
	ArrayList<VideoRecommend> recommends;

	ListView listView;
	/**
	 * Null until the first successful response creates it.
	 */
	VideoMoreRelativeActivity$VideoTodayRecommendAdapter adapter;

	private String wikiIds;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Passed unchanged to the recommendation API on every resume.
		this.wikiIds = this.getIntent().getStringExtra("wikis");
		this.recommends = new ArrayList<VideoRecommend>();
		this.setupActionBar();
		this.setContentView(R.layout.activity_video_more_relative);
		this.listView = ((ListView) findViewById(R.id.video_relative_list));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including a return from a video detail screen, so the list is
		// requested again each time.
		showLoadingDialog(" ");
		VideoRecommendApis.getRecommendedVideos(this.wikiIds,
				new VideoMoreRelativeActivity$1(this));
	}

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		TextView tvTitle = new TextView(this, null);
		tvTitle.setId(R.id.ab_back);
		tvTitle.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_back_logo, 0, 0, 0);
		tvTitle.setTextColor(getResources().getColor(R.color.white));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setClickable(true);
		tvTitle.setPadding(0, 0, 32, 0);
		tvTitle.setText(" 全部相关视频");
		actionBar.setCustomView(tvTitle);
		// Tapping the title finishes this activity.
		tvTitle.setOnClickListener(new VideoMoreRelativeActivity$2(this));
	}
}
