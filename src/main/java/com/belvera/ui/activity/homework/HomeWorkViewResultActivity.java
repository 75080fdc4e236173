/*
 * Shows a read-only review of answered multiple-choice homework questions, one per page, and lets
 * the user favorite or unfavorite the question on screen. The launching Intent supplies a 1-based
 * start index, a course id, a set name, the list of QuestionResult items and a parallel list of
 * related wiki lists, one per question. The pager adapter and the page listener read these fields
 * directly. currentResult and isStored always describe the visible page: onCreate and onResume
 * seed them for the start page, the page listener refreshes them, and toggleFavorite reads and
 * then flips isStored. Favoriting writes a local QuestionRecord, notifies the server and copies a
 * related wiki entry into a note collection named after the set.
 */
package com.belvera.ui.activity.homework;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.belvera.http.ApiConfig;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.http.api.QuestionApis;
import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.QuestionRecord;
import com.belvera.module.QuestionResult;
import com.belvera.module.Wiki;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.ui.widget.NoScrollViewPager;
import com.belvera.ui.widget.dialog.StoreQuestionDialog;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.ImageUtils;
import com.belvera.utils.SharedPreferencesUtil;
import com.belvera.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class HomeWorkViewResultActivity extends BaseActivity {
	private NoScrollViewPager viewPager;
	/**
	 * One result per page; the adapter and the page listener index it by the 0-based page
	 * position.
	 */
	ArrayList<QuestionResult> questionResults;
	/**
	 * Parallel to questionResults: entry i holds the wikis shown under question i, while
	 * addNoteFromWiki searches every entry.
	 */
	ArrayList<ArrayList<Wiki>> relatedWikis;
	/**
	 * 1-based and set only in onCreate, so every onResume returns the pager to the page first
	 * requested.
	 */
	private int currentIndex = 0;
	/**
	 * Created in setupActionBar, which onCreate runs before onResume writes the counter text here.
	 */
	TextView indicatorView;
	private String setName;
	private int courseId;
	MenuItem favoriteItem;
	/**
	 * Result on the visible page; the favorite menu action and toggleFavorite act on it.
	 */
	QuestionResult currentResult;
	/**
	 * Mirrors whether the visible question has a stored record; toggleFavorite reads it to choose
	 * between favoriting and revoking, then flips it.
	 */
	boolean isStored = false;

	// 供同包的页面切换监听调用私有的收藏查询
	static boolean checkQuestionStored(HomeWorkViewResultActivity activity, int questionId) {
		return activity.isQuestionStored(questionId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_homework_viewresult);
		// The extra must be a numeric string counted from 1; a missing or non-numeric value makes
		// Integer.valueOf throw.
		currentIndex = Integer.valueOf(getIntent().getStringExtra("index"));
		courseId = getIntent().getIntExtra("course_id", 0);
		setName = getIntent().getStringExtra("set_name");
		questionResults = (ArrayList<QuestionResult>) getIntent()
				.getSerializableExtra("queston_results");
		relatedWikis = (ArrayList<ArrayList<Wiki>>) getIntent()
				.getSerializableExtra("all_question_relate_wiki");
		viewPager = (NoScrollViewPager) this.findViewById(R.id.homework_viewresult_pager);
		// Seeds currentResult for the start page, because the page listener fires only on later
		// page changes; the index must lie within 1..size or get throws.
		if (questionResults != null && questionResults.get(currentIndex - 1)!=null) {
			currentResult=questionResults.get(currentIndex - 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter is built on every resume, so all pages are inflated again from the intent
		// data.
		viewPager
				.setAdapter(new HomeWorkViewResultActivity$QuestionResultPagerAdapter(this));
		// Pager positions start at 0: index 3 opens position 2, the third question, and the
		// counter shows 3/total.
		viewPager.setCurrentItem(currentIndex - 1);
		if (questionResults != null && questionResults.get(currentIndex - 1) != null) {
			currentResult = questionResults.get(currentIndex - 1);
			isStored = isQuestionStored(currentResult.question_id);
			if (favoriteItem != null) {
				favoriteItem.setIcon(isStored ? R.drawable.icon_correct
						: R.drawable.icon_correct_stored);
			}
		}
		indicatorView.setText(currentIndex+"/"+questionResults.size());
		// Attached after setCurrentItem, so the initial jump to the start page does not go through
		// the listener.
		viewPager.setOnPageChangeListener(new HomeWorkViewResultActivity$1(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.viewhomeworkresult, menu);
		favoriteItem = menu.findItem(R.id.menu_store);
		// Rereads the stored state for the start question. icon_correct marks a stored question
		// and icon_correct_stored an unstored one, the same mapping the page listener and the
		// confirm handler use.
		if (questionResults != null && questionResults.size() > 0 && questionResults.get(currentIndex-1)!=null) {
			isStored = isQuestionStored(questionResults.get(currentIndex - 1).question_id);
			if (favoriteItem != null) {
				if (isStored) {
					favoriteItem.setIcon(R.drawable.icon_correct);
				} else {
					favoriteItem.setIcon(R.drawable.icon_correct_stored);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_store:
			// With no question to act on, the tap falls through to the base handling.
			if (currentResult == null) {
				return super.onOptionsItemSelected(item);
			}
			// Favoriting happens at once; unfavoriting first asks for confirmation, and the
			// dialog's positive button calls toggleFavorite.
			if (!isStored) {
				item.setIcon(R.drawable.icon_correct);
				ToastUtils.showToast("收藏成功");
				//首次收藏时显示收藏提示
				if (((Integer) SharedPreferencesUtil.getPreference(this,
						"show_sotre_question_tip",
						Integer.valueOf(0))).intValue() == 0) {
					new StoreQuestionDialog(this).show();
					// Set to 1 right after the tip is shown, so later favorites skip it while the
					// preference keeps this value.
					SharedPreferencesUtil.putPreference(this,
							"show_sotre_question_tip",
							1);
				}
				// isStored is still false here, so toggleFavorite takes the favorite path and then
				// flips the flag.
				toggleFavorite();
			} else {
				// 取消收藏删除
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new HomeWorkViewResultActivity$2(this, item));
				builder.setNegativeButton("取消", new HomeWorkViewResultActivity$3(this));
				builder.setMessage("确定取消收藏?");
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Writes the new favorite state for currentResult to the local QuestionRecord, sends the
	 * matching server request, and flips isStored last. It must be called while isStored still
	 * holds the old state, since every branch below reads that old value.
	 */
	final void toggleFavorite() {
		if (currentResult == null) {
			ToastUtils.showToast("收藏题目失败");
			return;
		}
		QuestionRecord record = new QuestionRecord();
		record.questionId = currentResult.question_id;
		record.questionContent = currentResult.question.question;
		record.questionAnalysis = currentResult.question.analysis;
		record.optionA = currentResult.question.option_a;
		record.optionB = currentResult.question.option_b;
		record.optionC = currentResult.question.option_c;
		record.optionD = currentResult.question.option_d;
		record.correctOption = currentResult.question.correct_option;
		record.relateWikiId = currentResult.question.wiki_mark;
		record.subjectId = courseId;
		// The record carries the opposite of the current state: 1 when favoriting, 0 when
		// revoking.
		if (isStored) {
			record.is_stored = 0;
		} else {
			record.is_stored = 1;
		}

		// 保存record的新状态
		QuestionRecord localRecord = DbUtils.getDbHelper()
				.getQuestionById(record.questionId);
		// Copies the answer history from an existing record, so the save below keeps the user's
		// selected option, date and correctness instead of the fresh record's defaults.
		if (localRecord != null) {
			record.selectedOption = localRecord.selectedOption;
			record.date = localRecord.date;
			record.isRight = localRecord.isRight;
		}
		DbUtils.getDbHelper().saveQuestionRecord(record);

		// Both server calls read the record back from the database, so they send the ids that were
		// just saved.
		if (isStored == true) {
			// 取消收藏题目
			QuestionRecord questionRecord = DbUtils.getDbHelper()
					.getQuestionById(record.questionId);
			if (questionRecord != null) {
				QuestionApis.revokeFavorite(
						questionRecord.questionId,
						questionRecord.relateWikiId,
						new HomeWorkViewResultActivity$4(this));
			}
		} else {
			QuestionRecord questionRecord = DbUtils.getDbHelper()
					.getQuestionById(record.questionId);
			if (questionRecord != null) {
				QuestionApis.favorQuestion(
						questionRecord.questionId,
						questionRecord.relateWikiId,
						new HomeWorkViewResultActivity$5(this));
			}

			// Notes go into a NoteAssemble keyed by set name and course id. It is created on first
			// use and then read back, since addNoteFromWiki needs the stored collection's id.
			NoteAssemble assemble = new NoteAssemble();
			assemble.title=setName;
			assemble.setCourseId(courseId);

			NoteAssemble localAssemble = DbUtils.getDbHelper()
					.findAssembleByTitle(assemble.title, assemble.getCourseId());
			if (localAssemble == null) {
				DbUtils.getDbHelper().saveAssemble(assemble);
				localAssemble = DbUtils.getDbHelper().findAssembleByTitle(
						assemble.title, assemble.getCourseId());
				// If the read-back fails, no note is added and only a debug trace is written.
				if (localAssemble == null) {
					DebugTraceTool.debug(this, "assemble为空");
				} else {
					DebugTraceTool.debug(this, "assemble已经有了");
					addNoteFromWiki(localAssemble);
				}
			} else {
				addNoteFromWiki(localAssemble);
			}
		}
		// The flip comes last, after both branches have read the old value.
		isStored =!isStored;
	}

	/**
	 * Copies one wiki entry related to currentResult into a new local note inside assemble; it
	 * returns without saving anything when no wiki matches.
	 */
	public void addNoteFromWiki(NoteAssemble assemble) {
		// 取最后一个与当前题目关联的知识点
		Wiki currentWiki = null;
		// The break leaves only the innermost loop over ids, so scanning goes on through every
		// list and a later match replaces an earlier one. For example, lists [[w5],[w7]] with
		// related ids "5" and "7" end with w7. Each id must be a numeric string for
		// Integer.valueOf.
		for (ArrayList<Wiki> wikis : relatedWikis) {
			for (Wiki wiki : wikis) {
				for (String id : currentResult.question.related_wiki) {
					if (wiki.wikiId == Integer.valueOf(id)) {
						currentWiki = wiki;
						break;
					}
				}
			}
		}
		if (currentWiki == null) {
			return;
		}

		long timestamp = System.currentTimeMillis();
		Note note = new Note();
		// The rowId is the current time in milliseconds, written as a string.
		note.rowId = String.valueOf(timestamp);
		note.title = currentWiki.title;
		note.content = currentWiki.content;
		note.wikiID = currentWiki.wikiId;
		// Image fields are filled only when the wiki has an image: a local path under
		// ImageUtils.wikiDir named by ImageUtils.getFileName, and a remote address built from the
		// same imgUrl.
		if (currentWiki.imgUrl != null) {
			note.imgLocalUrl = ImageUtils.wikiDir + File.separator
					+ ImageUtils.getFileName(currentWiki.imgUrl);
			note.imageUrl = ApiConfig.API_BASE_URL + currentWiki.imgUrl;
		}
		note.isSyn = 2;
		note.assemble_id = assemble.id;
		note.createTime = System.currentTimeMillis();
		note.modifyTime = System.currentTimeMillis();
		note.allowReview = 1;
		DbUtils.getDbHelper().insertNote(note);
		// Per-user flag, keyed by the current user's id, recording that this user has added a note
		// or wiki.
		SharedPreferencesUtil.putPreference(HomeWorkViewResultActivity.this,
				UserApis.getCurrentUser().id + "_has_add_note_or_wiki", true);
	}
	
	/**
	 * A question counts as stored when findStoredQuestion returns a non-null record.
	 */
	private boolean isQuestionStored(int questionId) {
		return DbUtils.getDbHelper().getStoredQuestionById(questionId) != null;
	}

	/**
	 * Replaces the action bar title with a clickable counter TextView. It shows n/total, carries
	 * the close drawable on its left, picks its text color by night mode and finishes the activity
	 * when tapped.
	 */
	public void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		// Built with a null AttributeSet, so all of its styling comes from the calls below.
		indicatorView = new TextView(this, null);
		indicatorView.setId(R.id.indicator);
		indicatorView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.bg_abs_close, 0, 0, 0);
		if (MyApplication.themeConfig.isNightMode()) {
			indicatorView.setTextColor(getResources().getColor(
					R.color.actionbar_night_titlecolor));
		} else {
			indicatorView.setTextColor(getResources().getColor(
					R.color.actionbar_light_titlecolor));
		}
		indicatorView.setGravity(Gravity.CENTER_VERTICAL);
		indicatorView.setClickable(true);
		indicatorView.setPadding(5, 0, 32, 0);
		indicatorView.setOnClickListener(new HomeWorkViewResultActivity$6(this));
		actionBar.setCustomView(indicatorView);
	}
}
