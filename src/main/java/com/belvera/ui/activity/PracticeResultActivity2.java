/*
 * Shows the outcome of a practice session. onCreate reads the counts, chapter, profile, results
 * and wiki groups that PracticeActivity2 put in the intent, and adds a header with the right and
 * total counts. It then fetches the chapter's notes. reloadRemoteData sorts the notes, wraps each
 * in a PracticeChildData and splits them by isAlreadyMemorized, then gives one list to an
 * expandable list adapter with every group expanded; on failure a tappable error view retries.
 * Back and the title-bar back icon both return to KnowledgeDetialActvity2.
 */
package com.belvera.ui.activity;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.http.RequestCallback;
import com.belvera.http.api.NoteApi;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.QuestionResult;
import com.belvera.module.Wiki;
import com.belvera.ui.widget.LoadingError;
import com.belvera.ui.widget.PracticeResultHeaderView;
import com.belvera.ui.widget.expandlistview.helper.ChildData;
import com.belvera.util.ImageFileUtils;
import com.belvera.util.LogUtils;
import com.belvera.util.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint({"InflateParams","ViewHolder"})
public class PracticeResultActivity2 extends BaseActivity implements OnClickListener {

	private int totalQuestionCount;
	//显示的总的练习题数
	private int rightQuestionCount;
	//正确地题目数
	private String chapterName;
	private int chapterId;
	private ActionBar actionBar;
	ArrayList<ArrayList<Wiki>> relatedWikiGroups;
	//每道题关联的Wiki
	ArrayList<QuestionResult> questionResults;
	//题目的结果
	private int[] locationOnScreen = new int[2];
	private TextView guideView;

	// Receives the notes whose isAlreadyMemorized is true, while correctItems gets the rest; both
	// lists are recreated before each fetch.
	ArrayList<PracticeResultActivity2$PracticeChildData> incorrectItems;
	ArrayList<PracticeResultActivity2$PracticeChildData> correctItems;

	int courseId;
	private int tagId;
	private String profileName;
	private int profileId;
	String setName;
	private int bookVersion;
	ExpandableListView expandableListView;
	//显示结果的列表
	LinearLayout guideLayout;
	LoadingError loadingError;
	List<Wiki> wikis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_result);
		//显示结果的布局
		Intent intent = getIntent();
		totalQuestionCount = intent.getIntExtra("total_question_count", 0);
		//总的题目数
		rightQuestionCount = intent.getIntExtra("right_question_count", 0);
		//正确的题目数
		chapterName = intent.getStringExtra("chapter_name");
		chapterId = intent.getIntExtra("chapter_id", 0);
		courseId = intent.getIntExtra("course_id", 0);
		tagId = intent.getIntExtra("tag_id", 0);
		setName = intent.getStringExtra("set_name");
		bookVersion = intent.getIntExtra("book_version", 0);
		profileId = intent.getIntExtra("profile_id", 0);
		profileName = intent.getStringExtra("profile_name");

		// Both casts expect ArrayLists as put by PracticeActivity2; a missing extra yields null.
		questionResults = (ArrayList<QuestionResult>) intent.getSerializableExtra("queston_results");

		relatedWikiGroups = (ArrayList<ArrayList<Wiki>>) intent.getSerializableExtra("all_question_relate_wiki");
		initActionBar();
		showLoading("");
		// initViews must run before the fetch, because the callbacks use expandableListView and
		// loadingError.
		initViews();
		reloadRemoteData();
	}

	// Same as reloadRemoteData, except that rows get no question results and a failure only hides
	// the loading view.
	final void loadRemoteData() {
		correctItems = new ArrayList<PracticeResultActivity2$PracticeChildData>();
		incorrectItems = new ArrayList<PracticeResultActivity2$PracticeChildData>();
		NoteApi.getChapterNotes(String.valueOf(chapterId), new RequestCallback<ArrayList<Note>>() {
			@Override
			protected void successful(ArrayList<Note> obj) {
				if (obj != null) {
					Collections.sort(obj);
					for (int i = 0; i < obj.size(); i++) {
						Note note = obj.get(i);
						PracticeResultActivity2$PracticeChildData childData = new PracticeResultActivity2$PracticeChildData(PracticeResultActivity2.this);
						childData.setNote(note);
						if (note.isAlreadyMemorized) {
							childData.setGroupName(note.title);
							incorrectItems.add(childData);
						} else {
							childData.setGroupName(note.title);
							correctItems.add(childData);
						}
					}
				}
				ExpandableListViewAdapter4Result2 adapter = new ExpandableListViewAdapter4Result2(
						PracticeResultActivity2.this, PracticeResultActivity2.this);
				adapter.setGroups(new String[] { "掌握", "没掌握" });
				adapter.setItems(selectChildData(1));
				expandableListView.setAdapter(adapter);
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					expandableListView.expandGroup(i);
				}
				dismissLoading();
			}

			@Override
			protected void failed(String msg) {
				dismissLoading();
			}
		});
	}

	// Fresh lists are created before each request, so a retry does not duplicate rows.
	final void reloadRemoteData() {
		correctItems = new ArrayList<PracticeResultActivity2$PracticeChildData>();
		incorrectItems = new ArrayList<PracticeResultActivity2$PracticeChildData>();
		NoteApi.getChapterNotes(String.valueOf(chapterId), new RequestCallback<ArrayList<Note>>() {
			@Override
			protected void successful(ArrayList<Note> obj) {
				if (obj != null) {
					// Sorted by Note's natural order before splitting, so each list keeps that
					// order.
					Collections.sort(obj);
					for (int i = 0; i < obj.size(); i++) {
						Note note = obj.get(i);
						PracticeResultActivity2$PracticeChildData childData = new PracticeResultActivity2$PracticeChildData(PracticeResultActivity2.this);
						childData.setNote(note);
						// Every row shares the same questionResults list taken from the intent.
						childData.setQuestionResults(questionResults);
						if (note.isAlreadyMemorized) {
							childData.setGroupName(note.title);
							incorrectItems.add(childData);
						} else {
							childData.setGroupName(note.title);
							correctItems.add(childData);
						}
					}
				}
				ExpandableListViewAdapter4Result2 adapter = new ExpandableListViewAdapter4Result2(
						PracticeResultActivity2.this, PracticeResultActivity2.this);
				//显示掌握没掌握
				adapter.setGroups(new String[] { "掌握", "没掌握" });
				// selectChildData(1) returns incorrectItems, so only the memorized notes go to the
				// adapter, together with the two group titles.
				adapter.setItems(selectChildData(1));
				expandableListView.setAdapter(adapter);

				// Every group the adapter reports is opened at once.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					expandableListView.expandGroup(i);
				}
				dismissLoading();
			}

			@Override
			protected void failed(String msg) {
				dismissLoading();
				// Each failure installs a listener that hides the error view, shows loading and
				// calls this method again; setting a new listener replaces the previous one.
				loadingError.setVisibility(View.VISIBLE);
				loadingError.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						loadingError.setVisibility(View.GONE);
						showLoading("");
						reloadRemoteData();
					}
				});
			}
		});
	}

	private void initViews() {
		expandableListView = (ExpandableListView) findViewById(R.id.practice_result_expandablelist);
		loadingError = (LoadingError) findViewById(R.id.practice_result_loadingError);
		guideLayout = (LinearLayout) findViewById(R.id.practice_result_guide_layout);
		guideView = (TextView) findViewById(R.id.practice_result_got_it);
		// The header is built from the right and total counts read in onCreate.
		expandableListView.addHeaderView(new PracticeResultHeaderView(PracticeResultActivity2.this, rightQuestionCount,
				totalQuestionCount));
		guideLayout.getLocationOnScreen(locationOnScreen);
	}

	@SuppressWarnings("deprecation")
	private void initActionBar() {
		actionBar = getSupportActionBar();
		setActionBarStyle(actionBar, MyApplication.appConfig.isDayMode());
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		//设置标题和返回图标
		View v = getLayoutInflater().inflate(R.layout.main_titlebar, null);
		TextView chapterNameTV = (TextView) v.findViewById(R.id.mainTitlebarTitle);
		chapterNameTV.setText(chapterName);
		if (MyApplication.appConfig.isDayMode()) {
			chapterNameTV.setTextColor(getResources().getColor(R.color.purple_highlight));
		} else {
			chapterNameTV.setTextColor(getResources().getColor(R.color.night_highlight));
		}
		chapterNameTV.setVisibility(View.VISIBLE);
		ImageView backIcon = (ImageView) v.findViewById(R.id.mainTitlebarBack);
		backIcon.setOnClickListener(this);
		actionBar.setCustomView(v);
	}

	// With 0, returns correctItems unless it is empty, in which case it returns incorrectItems;
	// any other value returns incorrectItems. Example: 0 with no correct items gives
	// incorrectItems.
	private ArrayList<PracticeResultActivity2$PracticeChildData> selectChildData(int remoteFirst) {
		if (remoteFirst == 0) {
			if (correctItems.size() != 0) {
				return correctItems;
			} else {
				return incorrectItems;
			}
		} else {
			return incorrectItems;
		}
	}

	// Slides guideLayout from its stored y to 120 dp above the top over 300 ms, then stores false
	// under guide_practice_store_key.
	final void showGuide() {
		guideView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideGuide();
			}
		});

		float density = getResources().getDisplayMetrics().densityDpi;
		// Converts densityDpi to a dp scale against 160: at 480 dpi the scale is 3.0, so the
		// target y is -360 px.
		float density2 = (float) density / DisplayMetrics.DENSITY_DEFAULT;
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(locationOnScreen[1],
				0 - density2 * 120);
		valueAnimator.setTarget(guideLayout);
		valueAnimator.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				guideLayout.setY(value);
			}
		});
		valueAnimator.setDuration(300).start();
		PreferenceUtils.putBoolean(this, "guide_practice_store_key", false);
	}

	// Removes the tap listener first, then animates from the stored y minus 120 dp to y 0 over 300
	// ms; this reverses showGuide exactly only when the stored y is 0.
	final void hideGuide() {
		guideView.setOnClickListener(null);
		float density = getResources().getDisplayMetrics().densityDpi;
		float density2 = (float) density / DisplayMetrics.DENSITY_DEFAULT;
		ValueAnimator valueAnimator = ValueAnimator.ofFloat((float) locationOnScreen[1] - density2 * 120,
				0);
		valueAnimator.setTarget(guideLayout);
		valueAnimator.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				guideLayout.setY(value);
			}
		});
		valueAnimator.setDuration(300).start();
	}

	// Collects the checked rows from both lists, correct ones first, turns each into a Note in the
	// given assemble with isSyn 2 and review allowed, and passes the batch to SaveNotesTask.
	private void saveNotes(NoteAssemble assemble) {
		ArrayList<ChildData> selectedItems = new ArrayList<ChildData>();
		for (ChildData childData : correctItems) {
			if (childData.isChecked()) {
				selectedItems.add(childData);
			}

		}
		for (ChildData childData : incorrectItems) {
			if (childData.isChecked()) {
				selectedItems.add(childData);
			}
		}

		LogUtils.log(this, assemble.id + "  id");
		ArrayList<Note> notes = new ArrayList<Note>();
		// rowId starts at the current millis and rises by one per note, so ids within a batch
		// differ, for example 1000, 1001, 1002.
		long rowId = System.currentTimeMillis();
		for (int i = 0; i < selectedItems.size(); i++) {
			ChildData childData = selectedItems.get(i);
			Note note = new Note();
			note.rowId = String.valueOf(rowId);
			note.title = childData.getTitle();
			note.content = childData.getContent();
			note.wikiID = childData.getWikiId();
			// Image fields are set only when the row names an image: a local path under
			// ImageFileUtils.imageDir and a remote address built from the same name.
			if (childData.getImageName() != null) {
				note.imgLocalUrl = ImageFileUtils.imageDir + File.separator + ImageFileUtils.getFileName(childData.getImageName());
				note.imageUrl = "http://img.cardapp.example/" + childData.getImageName();
			}
			note.isSyn = 2;
			note.assemble_id = assemble.id;
			note.createTime = System.currentTimeMillis();
			note.modifyTime = System.currentTimeMillis();
			note.allowReview = 1;
			notes.add(note);
			rowId++;
			SystemClock.sleep(1);
		}

		new SaveNotesTask(this).execute(notes);
	}

	// Skips super and instead reopens KnowledgeDetialActvity2, clearing the activities above it;
	// tagId is passed as chapter_id and chapterId as child_id.
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, KnowledgeDetialActvity2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("course_id", courseId);
		intent.putExtra("hasQuestion", true);
		intent.putExtra("chapter_id", tagId);
		intent.putExtra("child_id", chapterId);
		intent.putExtra("chapter_name", chapterName);
		intent.putExtra("set_name", setName);
		intent.putExtra("profile_name", profileName);
		intent.putExtra("profile_id", profileId);
		intent.putExtra("book_version", bookVersion);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainTitlebarBack:
			Intent intent = new Intent(this, KnowledgeDetialActvity2.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("course_id", courseId);
			intent.putExtra("hasQuestion", true);
			intent.putExtra("chapter_id", tagId);
			intent.putExtra("child_id", chapterId);
			intent.putExtra("chapter_name", chapterName);
			intent.putExtra("set_name", setName);
			intent.putExtra("profile_name", profileName);
			intent.putExtra("profile_id", profileId);
			intent.putExtra("book_version", bookVersion);
			startActivity(intent);
			break;
		}
	}
}
