/*
 * Builds a one-level list of essay chapters for a course and opens a chapter's essay questions
 * when a row is tapped. onCreate calls loadTags, which reads the profile, course and book version
 * from the launching intent. It then fetches the level-5 and level-6 tags, caches both as JSON in
 * shared preferences, and turns the level-5 tags under the chosen profile into rows for the
 * adapter. onResume repaints the background, the rows and the action bar for the current day or
 * night theme, so a theme switch made elsewhere shows when the user comes back.
 */
package com.belvera.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.animatedexpandablelistview.AnimatedExpandableListView;
import com.google.gson.Gson;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.http.api.KnowledgeVersionTagListApis;
import com.belvera.module.KnowledgeTag;
import com.belvera.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class EssayCourseTreeActivity extends BaseActivity{
	AnimatedExpandableListView listView;
	private EssayCourseTreeActivity$ExampleAdapter adapter;
	private ArrayList<KnowledgeTag> level5Tags;
	private ArrayList<KnowledgeTag> level6Tags;
	private int bookVersion;
	private int courseId;
	private int profileId;
	private Gson gson;
	private RelativeLayout contentLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.essay_course_tree);
        // loadTags must run before setAdapter below, because loadTags is what creates the adapter;
        // calling it later would hand the list a null adapter.
        loadTags();
        contentLayout = (RelativeLayout) findViewById(R.id.tree_content_layout);
        listView = (AnimatedExpandableListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
 
        // In order to show animations, we need to use a custom click handler for our ExpandableListView.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
 
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            	 
                // Returning true consumes the click, so the list's own expand or collapse does not
                // run on top of the animated one; the adapter reports no children, so nothing
                // opens beneath a row.
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroupWithAnimation(groupPosition);
                } else {
                    listView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
 
        // Set indicators to null to hide them
        listView.setGroupIndicator(null);
        listView.setChildIndicator(null);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		if(MyApplication.themeConfig.isNightMode()){
			contentLayout.setBackgroundResource(R.color.tips_itembg);
		}else{
			contentLayout.setBackgroundResource(R.color.bg_grinding);
		}
		// getGroupView reads the theme each time it builds a row, so refreshing here recolors the
		// rows after a day/night switch.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		// The title view is rebuilt on every resume so its text color follows the current theme.
		setupActionBar();
	}

	private void loadTags(){
        // Missing extras fall back to 0, so without profile_id only level-5 tags whose parent_id
        // is 0 become rows.
        profileId = getIntent().getIntExtra("profile_id", 0);
		bookVersion = getIntent().getIntExtra("book_version", 0);
		List<EssayCourseTreeActivity$GroupItem> items = new ArrayList<EssayCourseTreeActivity$GroupItem>();
		courseId = getIntent().getIntExtra("course_id", 0);
		level5Tags = KnowledgeVersionTagListApis.getLevel5Tags(this, courseId, bookVersion + "");
		level6Tags = KnowledgeVersionTagListApis.getLevel6Tags(this, courseId, bookVersion + "");
		gson = new Gson();
		String level5TagJson = gson.toJson(level5Tags);
		String level6TagJson = gson.toJson(level6Tags);
		// Both full tag lists are cached per course before any profile filtering, under keys such
		// as tag_level5_12 for course id 12.
		SharedPreferencesUtil.putPreference(this,"tag_level5_" + courseId , level5TagJson);
		SharedPreferencesUtil.putPreference(this,"tag_level6_" + courseId , level6TagJson);
		if(level5Tags != null){
			for(KnowledgeTag tag5 : level5Tags){
				// Each kept tag's id is later sent as the chapter id, and its question count text
				// is shown on the row.
				if(tag5.parent_id == profileId){
					EssayCourseTreeActivity$GroupItem item = new EssayCourseTreeActivity$GroupItem();
					item.name = tag5.name;
					item.id = tag5.id;
					item.questionCount = tag5.essay_question_num;
					items.add(item);
				}
			}
		}
		adapter = new EssayCourseTreeActivity$ExampleAdapter(this, this);
        adapter.setItems(items);		
	}

	private void setupActionBar(){
		ActionBar actionBar = getSupportActionBar();
		applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		// The custom title allows two lines with an end ellipsis, uses 17sp text and a leading
		// icon, and closes the screen when tapped.
		TextView titleView = new TextView(this, null);
		titleView.setMaxLines(2);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		if(MyApplication.themeConfig.isNightMode()){
			titleView.setTextColor(getResources().getColor(R.color.settings_id_c5));
		}else{
			titleView.setTextColor(getResources().getColor(R.color.settings_id_c3));
		}
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setId(R.id.home);
		titleView.setCompoundDrawablesWithIntrinsicBounds(2130837941, 0, 0, 0);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setPadding(5, 0, 32, 0);
		titleView.setClickable(true);
		titleView.setText("大题解析");
		// 点标题返回
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBar.setCustomView(titleView);
	}
}
