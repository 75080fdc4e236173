/*
 * Screen shown after a practice set. It reads the score, chapter, course, set name and
 * per-question results from the intent, shows a score header above an expandable list, and fetches
 * the chapter's wikis. onCreate starts loadWikisAndSave, whose callback groups the wikis into
 * wrongChildren and rightChildren and saves the checked ones through saveCheckedNotes and
 * SaveDataAsyncTask. loadWikis is a second load path that groups without saving. The adapter, view
 * holders and listeners all read the two lists through getChildren. The back key and the back icon
 * reopen the knowledge detail screen with the chapter context.
 */
package com.belvera.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.http.api.WikiListFetchApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.QuestionResult;
import com.belvera.module.Wiki;
import com.belvera.ui.widget.LoadingError;
import com.belvera.ui.widget.PracticeResultHeadView;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.ImageUtils;
import com.belvera.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class PracticeResultActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	// Rows for wikis tied to wrongly answered questions; shown as group 0 when non-empty. Each
	// load replaces this with a new list.
	ArrayList<PracticeResultActivity$PracticeChildData> wrongChildren;
	ArrayList<PracticeResultActivity$PracticeChildData> rightChildren;

	// Per-question results from the intent; index i pairs with index i of wikisPerQuestion.
	ArrayList<QuestionResult> questionResults;
	ArrayList<ArrayList<Wiki>> wikisPerQuestion;

	private int totalQuestionCount;
	private int rightQuestionCount;
	private String chapterName;
	private int chapterId;
	private int tagId;
	private ArrayList<String> tags;
	private int bookVersion;
	private String footPrint;
	// When true, back navigation sends child_id -2 instead of chapterId.
	private boolean noChildGroup;
	int courseId;
	String setName;

	// The wikis the server returned for the chapter, assigned by the load callbacks.
	List<Wiki> wikis;

	private ActionBar actionBar;
	ExpandableListView resultList;

	LoadingError loadingError;
	LinearLayout contentLayout;
	private TextView guideButton;
	// Screen position of contentLayout, read in initViews; its y value is the start point of the
	// guide slide.
	private int[] screenLocation = new int[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_result);
		Intent intent = getIntent();
		totalQuestionCount = intent.getIntExtra("total_question_count", 0);
		rightQuestionCount = intent.getIntExtra("right_question_count", 0);
		chapterName = intent.getStringExtra("chapter_name");
		chapterId = intent.getIntExtra("chapter_id", 0);
		courseId = intent.getIntExtra("course_id", 0);
		tagId = intent.getIntExtra("tag_id", 0);
		setName = intent.getStringExtra("set_name");
		footPrint = intent.getStringExtra("foot_print");
		bookVersion = intent.getIntExtra("book_version", 0);
		noChildGroup = intent.getBooleanExtra("isNoChildGroup", false);
		tags = (ArrayList<String>) intent.getSerializableExtra("tags");

		questionResults = (ArrayList<QuestionResult>) intent
				.getSerializableExtra("queston_results");

		wikisPerQuestion = (ArrayList<ArrayList<Wiki>>) intent
				.getSerializableExtra("all_question_relate_wiki");

		// initViews assigns resultList and loadingError, which the load callbacks use.
		initActionBar();
		showLoading("");
		initViews();
		loadWikisAndSave();

	}

	// Resets both lists and requests the chapter's wikis. PracticeResultActivity$1 groups them
	// without saving notes, and its retry handler calls this method again.
	final void loadWikis() {
		wrongChildren = new ArrayList<PracticeResultActivity$PracticeChildData>();
		rightChildren = new ArrayList<PracticeResultActivity$PracticeChildData>();

		WikiListFetchApis.getWikiList(String.valueOf(chapterId),
				new PracticeResultActivity$1(this));

	}

	/**
	 * 获取知识点时 自动添加到笔记中去
	 */
	final void loadWikisAndSave() {

		// New lists are created before each request, so a retry does not append to the previous
		// grouping.
		wrongChildren = new ArrayList<PracticeResultActivity$PracticeChildData>();
		rightChildren = new ArrayList<PracticeResultActivity$PracticeChildData>();

		WikiListFetchApis.getWikiList(String.valueOf(chapterId),
				new PracticeResultActivity$2(this));

	}

	private void initViews() {
		resultList = (ExpandableListView) this
				.findViewById(R.id.result_expand_list);
		loadingError = (LoadingError) this.findViewById(R.id.loading_error);
		contentLayout = (LinearLayout) this.findViewById(R.id.content_layout);
		guideButton = (TextView) this.findViewById(R.id.guide_finish);
		PracticeResultHeadView resultView = new PracticeResultHeadView(this,
				rightQuestionCount, totalQuestionCount);

		resultList.addHeaderView(resultView);
		// The y value read here is the start value of both guide animations.
		contentLayout.getLocationOnScreen(screenLocation);
	}

	private void initActionBar() {
		actionBar = getSupportActionBar();
		setActionBarStyle(actionBar, MyApplication.themeConfig.isNightMode());
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		View customNav = getLayoutInflater().inflate(
				R.layout.actionbar_custome_layout, null);
		TextView title = (TextView) customNav
				.findViewById(R.id.actionbar_custome_title_textview);
		title.setText(chapterName);

		if (MyApplication.themeConfig.isNightMode()) {
			title.setTextColor(getResources().getColor(R.color.night_575757));
		} else {
			title.setTextColor(getResources().getColor(R.color.white));
		}
		title.setVisibility(View.VISIBLE);

		ImageView back = (ImageView) customNav.findViewById(R.id.back);
		back.setOnClickListener(this);
		actionBar.setCustomView(customNav);
	}

	// Maps a group position to its list by the same rule as the adapter: position 0 is
	// wrongChildren unless that list is empty, and any other position is rightChildren.
	ArrayList<PracticeResultActivity$PracticeChildData> getChildren(int position) {
		if (position == 0) {
			if (this.wrongChildren.size() != 0) {
				return this.wrongChildren;
			} else {
				return this.rightChildren;
			}
		} else {
			return this.rightChildren;
		}

	}

	// Slides contentLayout from screenLocation[1] to 120 dp above zero in 300 ms, then sets the
	// guide preference to false. Example: at densityDpi 320 the end value is 120 × 2 = -240 px.
	final void showGuide() {
		this.guideButton.setOnClickListener(new PracticeResultActivity$3(this));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;

		ValueAnimator animator = ValueAnimator.ofFloat(screenLocation[1],
				0 - 120 * (Float.valueOf(densityDpi / 160.0f)));
		animator.setTarget(this.contentLayout);
		animator.addUpdateListener(new PracticeResultActivity$4(this));
		animator.setDuration(300).start();
		SharedPreferencesUtil.putPreference(this,
				"guide_practice_store_key", false);
	}

	// The reverse slide: from screenLocation[1] minus 120 dp back to 0. It clears the guide button
	// listener first, so further taps do nothing.
	final void hideGuide() {
		this.guideButton.setOnClickListener(null);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;

		ValueAnimator animator = ValueAnimator.ofFloat(screenLocation[1]
				- 120 * (Float.valueOf(densityDpi / 160.0f)), 0);
		animator.setTarget(this.contentLayout);
		animator.addUpdateListener(new PracticeResultActivity$5(this));
		animator.setDuration(300).start();
	}

	// Builds one note per checked child, wrong list first and then right list, all tied to the
	// given assemble's id, and passes them to SaveDataAsyncTask. Example: three checked children
	// at time T get row ids T, T+1 and T+2.
	void saveCheckedNotes(NoteAssemble noteAssemble) {

		ArrayList<PracticeResultActivity$PracticeChildData> choosedChildren = new ArrayList<PracticeResultActivity$PracticeChildData>();
		for (PracticeResultActivity$PracticeChildData child : wrongChildren) {
			if (child.isChecked() == true) {
				choosedChildren.add(child);
			}
		}
		for (PracticeResultActivity$PracticeChildData child : rightChildren) {
			if (child.isChecked() == true) {
				choosedChildren.add(child);
			}
		}
		DebugTraceTool.debug(this, noteAssemble.id + "  id");

		ArrayList<Note> notes = new ArrayList<Note>();
		long now = System.currentTimeMillis();
		for (PracticeResultActivity$PracticeChildData child : choosedChildren) {
			Note note = new Note();
			note.rowId = String.valueOf(now);
			note.title = child.getTitle();
			note.content = child.getContent();
			note.wikiID = child.getId();
			if (child.getAnswer() != null) {
				note.imgLocalUrl = ImageUtils.wikiDir + File.separator
						+ ImageUtils.getFileName(child.getAnswer());
				note.imageUrl = com.belvera.http.ApiConfig.API_BASE_URL + child.getAnswer();
			}
			note.isSyn = 2;
			note.assemble_id = noteAssemble.id;
			note.createTime = System.currentTimeMillis();
			note.modifyTime = System.currentTimeMillis();
			note.allowReview = 1;
			notes.add(note);
			now += 1;
			// keeps the row ids of consecutive notes distinct
			SystemClock.sleep(1);
		}
		// The task runs even when the list is empty, so it still redraws and expands the result
		// list.
		new PracticeResultActivity$SaveDataAsyncTask(this).execute(notes);
	}

	// Opens the knowledge detail screen instead of simply finishing; super is not called.
	// chapter_id carries tagId, and child_id is chapterId, or -2 when noChildGroup is set.
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this,
				KnowledgeDetialActvity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("course_id", courseId);
		intent.putExtra("hasQuestion", true);
		intent.putExtra("chapter_id", tagId);
		intent.putExtra("child_id", noChildGroup ? -2 : chapterId);
		intent.putExtra("chapter_name", chapterName);
		intent.putExtra("set_name", setName);
		intent.putExtra("foot_print", footPrint);
		intent.putExtra("book_version", bookVersion);
		intent.putExtra("tags", tags);
		startActivity(intent);
	}

	// The back icon sends the same extras as onBackPressed.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intent = new Intent(this,
					KnowledgeDetialActvity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("course_id", courseId);
			intent.putExtra("hasQuestion", true);
			intent.putExtra("chapter_id", tagId);
			intent.putExtra("child_id", noChildGroup ? -2 : chapterId);
			intent.putExtra("chapter_name", chapterName);
			intent.putExtra("set_name", setName);
			intent.putExtra("foot_print", footPrint);
			intent.putExtra("tags", tags);
			intent.putExtra("book_version", bookVersion);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
