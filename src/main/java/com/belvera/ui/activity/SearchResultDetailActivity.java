/*
 * Shows one wiki entry, chosen by the wiki_id extra, with a breadcrumb path above it, and offers a
 * menu action that opens the matching knowledge chapter. onCreate reads ids from the intent and
 * starts two requests at once: one fetches the wiki list for the tag and adds the entry whose id
 * matches, the other loads the subject's tag levels and resolves the tag ids listed in catIds. The
 * callbacks share the wikiLoaded and tagsResolved flags, and whichever callback finds both set
 * writes and shows the breadcrumb. The menu action checks the same flags before it starts
 * KnowledgeDetialActvity with the resolved tags.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.WikiListDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.KnowledgeVersionTagListApis;
import com.belvera.http.api.WikiListFetchApis;
import com.belvera.module.Course;
import com.belvera.module.KnowledgeTag;
import com.belvera.module.Wiki;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.SharedPreferencesUtil;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultDetailActivity extends BaseActivity {

	/**
	 * catIds is a comma-separated id list; its parts at index 2, 3 and 4 are matched against the
	 * level 4, 5 and 6 tag lists.
	 */
	String wikiId, subjectId, bookVersion, catIds;
	private String catNames;
	private String tagId;
	String categoryName;
	/**
	 * Filled by the tag callback; thirdTag is only looked up when catIds has five parts.
	 */
	KnowledgeTag firstTag, secondTag, thirdTag;
	LinearLayout titleLayout, contentLayout;
	TextView breadcrumbView;
	/**
	 * Each is set by one of the two network callbacks; the breadcrumb and the menu action both
	 * wait until both are true.
	 */
	boolean wikiLoaded, tagsResolved;
	private ActionBar actionBar;
	private TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result_detail);
		
		setupActionBar();
		
		Intent intent=getIntent();
	    wikiId = intent.getStringExtra("wiki_id");
	    tagId= intent.getStringExtra("tag_id");
		subjectId = intent.getStringExtra("subject_id");
		bookVersion = intent.getStringExtra("book_version");
		catIds = intent.getStringExtra("cat_ids");
		catNames = intent.getStringExtra("cat_names");
		categoryName = "";
		
		// catNames is tab-separated and its second part becomes the breadcrumb's category only
		// when there are at least three parts: "a\tb\tc" gives "b", while "a\tb" leaves
		// categoryName empty.
		if (catNames != null && !catNames.isEmpty() && !catNames.equals("")) {
			String[] names = catNames.split("\t");
			if (names.length > 2) {
				categoryName = names[1];
			}
		}
	    
	    titleLayout = (LinearLayout) findViewById(R.id.wiki_title_layout);
	    contentLayout = (LinearLayout) findViewById(R.id.wiki_content_layout);
	    breadcrumbView = (TextView) findViewById(R.id.search_result_detail_breadcrumb);
	    
	    // Runs alongside the tag request below, so neither callback can rely on the other having
	    // finished.
	    WikiListFetchApis.getWikiList(tagId + "", new ApiBaseCallback() {
			@Override
			public void onError(VolleyError e) {
				super.onError(e);
				ToastUtils.showToast("网络不给力");
			}
			@Override
			public void onSuccess(BaseDto baseDto) {
				super.onSuccess(baseDto);
				if(baseDto.isSucceeded()) {
					List<Wiki> wikiList = ((WikiListDto)baseDto).wikiList;
					// Every wiki whose id equals the wiki_id extra adds a title and a content
					// view; Integer.valueOf throws NumberFormatException if the extra is not a
					// number.
					for(Wiki wiki : wikiList) {
						if(wiki.wikiId == Integer.valueOf(wikiId)) {
							titleLayout.addView(new MixedTextView(SearchResultDetailActivity.this, wiki.title, false, true));
							contentLayout.addView(new MixedTextView(SearchResultDetailActivity.this, wiki.content));
							wikiLoaded = true;
						}
					}
					// This path shows the breadcrumb when the tag response came first; four catIds
					// parts give subject / category / first / second, any other count adds the
					// third tag's name.
					if(wikiLoaded && tagsResolved) {
						String[] catIdsStrings = catIds.split(",");
						if(catIdsStrings.length == 4) {
							breadcrumbView.setText(new Course(Integer.valueOf(subjectId)).getCourse_title() + " / " + categoryName + " / " + firstTag.name + " / " + secondTag.name + " / ");
						} else {
							breadcrumbView.setText(new Course(Integer.valueOf(subjectId)).getCourse_title() + " / " + categoryName + " / " + firstTag.name + " / " + secondTag.name + " / " + thirdTag.name + " / ");
						}
						breadcrumbView.setVisibility(View.VISIBLE);
					}
				} 
			}
		});		
	    
	    KnowledgeVersionTagListApis.loadVersionTags("" + subjectId, "" + bookVersion, false,
	    		this, new ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto baseDto) {
				super.onSuccess(baseDto);
				// Levels 5 and 6 are read for the subject and book version; level4Tags is also
				// saved as JSON under "tag_profile_" plus the subject id.
				ArrayList<KnowledgeTag> level4Tags = KnowledgeVersionTagListApis.getLevel4Tags();
				ArrayList<KnowledgeTag> level5Tags = KnowledgeVersionTagListApis.getLevel5Tags(SearchResultDetailActivity.this, Integer.valueOf(subjectId), bookVersion + "");
				ArrayList<KnowledgeTag> level6Tags = KnowledgeVersionTagListApis.getLevel6Tags(SearchResultDetailActivity.this, Integer.valueOf(subjectId), bookVersion + "");
				Gson gson = new Gson();
				String jsonString = gson.toJson(level4Tags);
				SharedPreferencesUtil.putPreference(SearchResultDetailActivity.this, "tag_profile_" + subjectId, jsonString);
				
				// Tags are resolved only with a non-empty catIds and a non-empty level 4 list;
				// otherwise tagsResolved is forced false and the breadcrumb is left as it was.
				if(catIds != null && !catIds.isEmpty() && level4Tags != null && level4Tags.size() != 0) {
					String[] catIdsStrings = catIds.split(",");
					for(KnowledgeTag tag : level4Tags) 
					{
						// Example: catIds "1,2,30,40" has four parts, so firstTag is the level 4
						// tag with id 30 and secondTag the level 5 tag with id 40; "1,2,30,40,50"
						// also takes the level 6 tag with id 50 as thirdTag.
						if(tag.id == Integer.valueOf(catIdsStrings[2])) 
						{
							firstTag = tag;
							break;
						}
					}
					if(catIdsStrings.length == 4) 
					{
						for(KnowledgeTag tag : level5Tags) 
						{
							if(tag.id == Integer.valueOf(catIdsStrings[3])) 
							{
								secondTag = tag;
								// tagsResolved becomes true only when the last lookup matches and
								// every earlier one did; catIds with a part count other than four
								// or five never sets it.
								tagsResolved = firstTag != null;
								break;
							}
						}
					} 
					else if(catIdsStrings.length == 5) 
					{
						for(KnowledgeTag tag : level5Tags) 
						{
							if(tag.id == Integer.valueOf(catIdsStrings[3])) 
							{
								secondTag = tag;
								break;
							}
						}
						for(KnowledgeTag tag : level6Tags) 
						{
							if(tag.id == Integer.valueOf(catIdsStrings[4])) 
							{
								thirdTag = tag;
								tagsResolved = firstTag != null && secondTag != null;
								break;
							}
						}
					}
					// This check runs when the tag response arrives. If the wiki response has
					// not arrived yet, the breadcrumb is hidden until the wiki response shows it.
					if(tagsResolved && wikiLoaded)
					{
						if(catIdsStrings.length == 4) 
						{
							breadcrumbView.setText(new Course(Integer.valueOf(subjectId)).getCourse_title() + " / " + categoryName + " / " + firstTag.name + " / " + secondTag.name + " / ");
						} else 
						{
							breadcrumbView.setText(new Course(Integer.valueOf(subjectId)).getCourse_title() + " / " + categoryName + " / " + firstTag.name + " / " + secondTag.name + " / " + thirdTag.name + " / ");
						}
						breadcrumbView.setVisibility(View.VISIBLE);
					} 
					else 
					{
						// Hidden whenever the tags did not all resolve.
						breadcrumbView.setVisibility(View.GONE);
					}
				} 
				else 
				{
					tagsResolved = false;
				}
			}
			@Override
			public void onError(VolleyError e) {
				super.onError(e);
				DebugTraceTool.debug(this, "请求知识库列表失败");
			}
	    });
	}
	
	/**
	 * As in ReviewSettingActivity, the title TextView with the back drawable finishes the activity
	 * when tapped; here it also takes a night-mode colour and is capped at two lines ending in an
	 * ellipsis, at 17sp.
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
		titleView = new TextView(this, null);
		titleView.setId(R.id.action_bar_title_bar);
		titleView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.actionbar_back_selector, 0, 0, 0);
		if(MyApplication.themeConfig.isNightMode()) {
			titleView.setTextColor(getResources().getColor(R.color.dark_theme_detail_title_text));
		} else {
			titleView.setTextColor(getResources().getColor(R.color.white));
		}
		titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setClickable(true);
		titleView.setPadding(5, 0, 32, 0);
		titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBar.setCustomView(titleView);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_search_result_detail, menu);
		MenuItem knowledgeMenuItem = menu.findItem(R.id.knowledge_menu_item);
		View actionView = knowledgeMenuItem.getActionView();
		TextView menuTextView = (TextView) actionView.findViewById(R.id.knowledge_menu_textview);
		// The listener sits on the action view's TextView because a custom action view does not
		// pass its clicks to onOptionsItemSelected.
		menuTextView.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				String[] catIdsStrings = catIds.split(",");
				// Both requests must have completed and resolved before the chapter can open;
				// until then a tap only shows a toast.
				if(!tagsResolved || !wikiLoaded) {
					ToastUtils.showToast("数据准备不充分");
					return;
				}
				// Four catIds parts open the second tag as the chapter with child_id -2; five
				// parts name the chapter after the third tag and pass child_id -1. hasQuestion is
				// true only when the second tag's profile is non-empty and contains "题".
				if(catIdsStrings.length == 4) 
				{
					Intent intent = new Intent(SearchResultDetailActivity.this, KnowledgeDetialActvity.class);
					intent.putExtra("set_name", secondTag.name);
					intent.putExtra("chapter_id", secondTag.id);
					intent.putExtra("chapter_name", secondTag.name);
					intent.putExtra("child_id", -2);
					intent.putExtra("course_id", Integer.valueOf(subjectId));
					intent.putExtra("hasQuestion", secondTag.profile.isEmpty() || !secondTag.profile.contains("题") ? false : true);
					intent.putExtra("book_version", Integer.valueOf(bookVersion));
					startActivity(intent);
				} else {
					Intent intent = new Intent(SearchResultDetailActivity.this, KnowledgeDetialActvity.class);
					intent.putExtra("set_name", secondTag.name);
					intent.putExtra("chapter_id", secondTag.id);
					intent.putExtra("chapter_name", thirdTag.name);
					intent.putExtra("child_id", -1);
					intent.putExtra("course_id", Integer.valueOf(subjectId));
					intent.putExtra("hasQuestion", secondTag.profile.isEmpty() || !secondTag.profile.contains("题") ? false : true);
					intent.putExtra("book_version", Integer.valueOf(bookVersion));
					startActivity(intent);
				}
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

}
