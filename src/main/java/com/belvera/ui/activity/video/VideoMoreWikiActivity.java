/*
 * Shows the notes passed under the "notes" extra in a list, with a custom action-bar title that
 * closes the screen. The notes are read before the adapter is set, and the adapter then reads this
 * activity's notes field directly.
 */
package com.belvera.ui.activity.video;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvera.R;
import com.belvera.module.Note;
import com.belvera.ui.activity.BaseActivity;

import java.util.ArrayList;

public class VideoMoreWikiActivity extends BaseActivity {
	/**
	 * Package-visible for the adapter; it is null when the extra is absent.
	 */
	ArrayList<Note> notes;
	private ListView listView;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Raw cast, so each element is cast to Note only when the adapter reads it.
		this.notes = ((ArrayList) getIntent().getSerializableExtra("notes"));
		setupActionBar();
		setContentView(R.layout.activity_video_more_wiki);
		this.listView = ((ListView) findViewById(R.id.video_wiki_list));
		this.listView
				.setAdapter(new VideoMoreWikiActivity$VideoWikiAdapter(this,
						this));
	}

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		// setDisplayOptions with a single flag replaces all display options, clearing the
		// show-title flag set just before.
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
		tvTitle.setText(" 全部相关知识点");
		actionBar.setCustomView(tvTitle);
		tvTitle.setOnClickListener(new VideoMoreWikiActivity$1(this));
	}
}
