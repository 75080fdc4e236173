/*
 * Runs one review session over the user's notes. onCreate loads notes from the local database and
 * calls prepareReview. prepareReview shows swipeable note cards straight away, or, when the
 * network is up and the course allows questions, runs CheckNetAvaliableTask and then loads
 * practice questions into a paged view. Answered questions and swiped cards both append Review
 * entries to the shared reviews list and raise counters on reviewPlan. saveReviewProgress writes
 * those entries to the database and, when online, posts them. finishReview shows a summary with
 * per-subject counts of notes still due, while a screen broadcast receiver and delayed Handler
 * messages post a reminder whenever the activity sits in the background.
 */
package com.belvera.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.view.ViewHelper;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.NoteApis;
import com.belvera.http.api.QuestionApis;
import com.belvera.http.api.UserApis;
import com.belvera.module.Course;
import com.belvera.module.Note;
import com.belvera.module.PhaseCourse;
import com.belvera.module.QuestionModel;
import com.belvera.module.QuestionRecord;
import com.belvera.module.QuestionResult;
import com.belvera.module.QuestionResultWrapper;
import com.belvera.module.Review;
import com.belvera.module.ReviewCourse;
import com.belvera.module.ReviewPlan;
import com.belvera.receiver.HomeWatcher;
import com.belvera.ui.adapter.QuestionViewPagerAdapter;
import com.belvera.ui.adapter.SubjectsGridViewAdapter;
import com.belvera.ui.widget.CardAdapterView;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.ui.widget.NoScrollViewPager;
import com.belvera.ui.widget.WikiCardView;
import com.belvera.ui.widget.dialog.BigImageDialog;
import com.belvera.ui.widget.dialog.StoreQuestionDialog;
import com.belvera.ui.widget.headsup.HeadsUp;
import com.belvera.ui.widget.headsup.HeadsUpManager;
import com.belvera.utils.DateUtil;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.DeviceScreenUtils;
import com.belvera.utils.DnsQueryServer;
import com.belvera.utils.GuidePromptUtils;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.NotifyMessageUtil;
import com.belvera.utils.SharedPreferencesUtil;
import com.belvera.utils.StringUtils;
import com.belvera.utils.ToastUtils;
import com.belvera.utils.ViewPagerScroller;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * viewState decides which of three screens is live: the question pager, the note cards or the
 * finish layout. It is set before showReviewCards, setupQuestionPager or finishReview changes the
 * views, and onCreateOptionsMenu reads it to pick a menu.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NewReviewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 本次复习掌握的卡片个数
	 */
	int sessionReviewCount = 0;
	/**
	 * ActionBar
	 */
	private ActionBar actionBar;

	boolean isLoading = false;

	private TextView titleView;
	/**
	 * Bound in finishReview, where its layout text serves as a MessageFormat pattern with two
	 * placeholders: the total count and the count not yet mastered.
	 */
	private TextView summaryText;
	/**
	 * finishLayoutA and finishLayoutB are looked up only in finishReview, so the retry and close
	 * branches of onClick depend on finishReview having run first.
	 */
	private LinearLayout finishLayoutA;
	private LinearLayout finishLayoutB;
	/**
	 * Bound to the close_button view in finishReview, which also sets this activity as its click
	 * listener.
	 */
	private TextView retryText;
	/**
	 * Inflated in initActionBar, which onCreate runs before loadReviewData, so loadReviewData can
	 * already write the starting "done/total" text into it.
	 */
	private TextView progressText;
	private TextView cardTitleView;
	/**
	 * Set when the question menu is inflated and again on each collect tap; showReviewCards hides
	 * it because favouriting applies only to questions.
	 */
	MenuItem collectMenuItem;
	private HomeWatcher homeWatcher;
	// 当前显示的题目
	QuestionModel currentQuestion;

	/** 复习计划 */
	private ReviewPlan reviewPlan;

	/**
	 * Taken from the intent. When StringUtils.isEmptyOrZero accepts it, each card shows the note's
	 * own assemble_title instead.
	 */
	private String reviewTitle;

	// 底部的按钮
	ImageView leftButton;
	ImageView rightButton;
	ImageView skipButton;

	CardAdapterView cardView;
	
	/**
	 * Switched to no-scroll mode in onCreate; loadMoreQuestions moves it with setCurrentItem once
	 * new questions arrive.
	 */
	NoScrollViewPager questionPager;
	QuestionViewPagerAdapter questionAdapter;
	/**
	 * Created fresh in prepareReview before questionAdapter is built over it. Responses are
	 * appended here, then the adapter is notified so the new pages appear.
	 */
	ArrayList<QuestionModel> questions;

	private ImageView closeButton;

	/**
	 * True when Build.MODEL contains "MI". It selects a system notification with id 17 instead of
	 * a heads-up, and cancelReviewNotification uses the same test to choose what to cancel.
	 */
	private boolean isMiuiDevice = false;

	private RelativeLayout emptyLayout;

	TextView emptyHint;

	/**
	 * reviewPlan.reviewedCount at load time. Subtracting it gives the plan progress made on this
	 * screen; for example, 12 at load and 15 now gives 3.
	 */
	private int startReviewedCount;

	/**
	 * Number of notes loaded. It is the denominator of the progress text and the target that
	 * completeCurrentCard compares against.
	 */
	private int totalCount;

	/**
	 * True when the notes came from today's plan or from an assemble with notes due. In-plan
	 * reviews get isInplan and also raise reviewedCountInPlan.
	 */
	private boolean inReviewPlan = false;

	/**
	 * Created in prepareReview, then dismissed and set to null by the check task or the question
	 * callbacks. Null means this dialog is not showing.
	 */
	ProgressDialog loadingDialog;

	/**
	 * Obtained only when a heads-up is shown, so it stays null until then; handler case 2 and
	 * cancelReviewNotification both check for null.
	 */
	private HeadsUpManager headsUpManager;

	AlertDialog.Builder dialogBuilder;

	// 第一张卡片的操作区和内容区
	LinearLayout firstCardActions;

	/**
	 * firstCardContent and firstCardActions are filled by createCardView for position 0, so a
	 * click on the top card in cardView can flip it.
	 */
	LinearLayout firstCardContent;

	private String assembleId;

	private boolean fromAssemble = false;

	/**
	 * 是否需要发送复习提醒
	 */
	boolean notifyEnabled = true;

	/**
	 * 复习是否完成
	 */
	private boolean reviewFinished = false;
	/**
	 * 是否暂停提醒
	 */
	boolean notificationSuppressed = false;

	/**
	 * False from onPause or onStop until the next onResume. showReviewNotification posts only
	 * while this is false, so a visible activity never gets a reminder.
	 */
	private boolean hasFocus = true;

	/**
	 * 屏幕开关与解锁广播
	 */
	private boolean screenReceiverRegistered = false;

	/**
	 * Screen-off, screen-on and user-present broadcasts all try to post the reminder;
	 * showReviewNotification still drops it while the activity has focus or is finishing.
	 */
	protected BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (notifyEnabled) {
				showReviewNotification();
			} else {
				DebugTraceTool.debug(NewReviewActivity.this,
						"noti disabled, don't show Notifaction");
			}
		}
	};

	/**
	 * Message 1 is posted by onStop with a 10-second delay and shows the reminder. Message 2 is
	 * posted 6 seconds after a heads-up and clears it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// Checked again when the message arrives, because the review may have finished or
				// reminders been paused during the delay.
				if (!notificationSuppressed && !reviewFinished) {
					showReviewNotification();
				}
				break;
			case 2:
				if (headsUpManager != null) {
					// The model is read again here. When it contains "MI", the handler returns
					// without cancelling, leaving the system notification in place.
					isMiuiDevice = android.os.Build.MODEL.contains("MI");
					if (isMiuiDevice) {
						return;
					}
					cancelReviewNotification();
				}
				break;
			}
		}
	};
	/**
	 * Starts at 0, which equals VIEW_STATE_QUESTION, until prepareReview sets it. A menu built
	 * before then is the question menu.
	 */
	int viewState = 0;
	ImageView guideButton;
	/**
	 * Taken from the intent. A null value passes isSubjectAvailable, and saveQuestionRecord
	 * returns early on null because subjectId is derived from it.
	 */
	String courseName = null;
	/**
	 * Working list filled by loadReviewData, which clears it first and may shuffle it. Questions
	 * and answers are matched to these notes by wikiID.
	 */
	ArrayList<Note> notes = new ArrayList<Note>();
	private ArrayList<Note> cachedNotes = new ArrayList<Note>();
	/**
	 * Whether currentQuestion is in the favourites table. It is refreshed on each page change and
	 * inverted at the end of storeQuestion.
	 */
	boolean isStored = false;
	private Menu optionsMenu;

	private final int REQUEST_NODE_EDIT = 1;

	/**
	 * Adds one to the counter stored under the key 'reivew_days' in the 'review_num' preferences.
	 * finishReview calls this only when no subject has notes left to review.
	 */
	private void incrementReviewDays() {
		SharedPreferences sp = getSharedPreferences("review_num",
				Activity.MODE_PRIVATE);
		int reviewDays = sp.getInt("reivew_days", 0);
		reviewDays++;
		// commit() writes synchronously, so the new value is on disk before the method returns.
		sp.edit().putInt("reivew_days", reviewDays).commit();
	}

	private int gridColumns = 3;

	private boolean fromPlanCourse = false;

	/**
	 * Set by finishReview, so the back button does not call saveReviewProgress a second time after
	 * the finish screen.
	 */
	private boolean reviewCompleted = false;

	/**
	 * Set when question loading starts or succeeds, and cleared while loadMoreQuestions is
	 * fetching. recordWikiAnswer and recordWikiSkip set reviewFlag and plan flags only while it is
	 * true.
	 */
	private boolean questionsLoaded = false;

	/**
	 * Starts at 0 and is not assigned anywhere in this class. It is added to sessionCompleted when
	 * checking whether the card session reached totalCount.
	 */
	int completedBeforeCount = 0;

	private int sessionCompleted = 0;

	private boolean questionsFinished = false;

	/**
	 * Review entries in the order they were produced. saveReviewProgress persists each one and
	 * clears the list only when the network is available, so offline entries stay for the next
	 * save.
	 */
	private  ArrayList<Review> reviews = new ArrayList<Review>();
	/**
	 * 题目信息
	 */
	ArrayList<PracticeActivity$QuestionInfo> questionInfos = new ArrayList<PracticeActivity$QuestionInfo>();
	/**
	 * 用户选择的题目id
	 */
	ArrayList<String> questionIds = new ArrayList<String>();
	/**
	 * 未复习的笔记
	 */
	ArrayList<Note> unansweredNotes = new ArrayList<Note>();
	/**
	 * 已完成复习的笔记
	 */
	ArrayList<Note> doneNotes = new ArrayList<Note>();
	/**
	 * 题目和笔记相关联的
	 */
	ArrayList<Note> matchedNotes = new ArrayList<Note>();
	/**
	 * 与题目关联的笔记
	 */
	private ArrayList<Note> selectedNotes = new ArrayList<Note>();
	/**
	 * 待复习的笔记卡片
	 */
	ArrayList<Note> pendingReviewNotes = new ArrayList<Note>();
	/**
	 * 加载题目失败重试次数
	 */
	private int maxRetry = 2;
	/**
	 * 当前重试次数
	 */
	private int retryCount = 0;
	/**
	 * JSON array of the positive wikiIDs of the notes, built in prepareReview; for example, notes
	 * with wikiIDs 0, 7 and 9 give [7,9]. It is the pool for the first question request.
	 */
	private String wikiIdsJson;

	private MyAdapter reviewAdapter;

	private int initialTotal = 0;

	/**
	 * The number shown before the slash. prepareReview seeds it with plan progress already made,
	 * each correct answer adds 1, card completions are added on top, and finishReview resets it to
	 * 0.
	 */
	private int progressOffset = 0;

	/**
	 * 根据习题id 本地查询，判断习题是否收藏
	 */
	public boolean isStoredQuestion(QuestionModel questionModel) {
		// A non-null row from the stored-question lookup means the question is favourited; no
		// server call is made.
		QuestionRecord db = DbUtils.getDbHelper().getStoredQuestionById(
				questionModel.question_id);
		return db != null;
	}

	/**
	 * 判断科目是否有题目可做
	 */
	private boolean isSubjectAvailable(String courseIds) {

		Gson gson = new Gson();
		// Reads the course list JSON saved under "course" and keeps the names of courses whose
		// profile equals the question marker. If nothing parses, phaseCourses stays null and the
		// filter list stays empty.
		String phaseStr = (String) SharedPreferencesUtil.getPreference(this,
				"course", "");
		Type courseType = new TypeToken<ArrayList<PhaseCourse>>() {
		}.getType();
		ArrayList<PhaseCourse> phaseCourses = gson.fromJson(phaseStr,
				courseType);
		ArrayList<String> filterSubjects = new ArrayList<String>();

		if (phaseCourses != null) {
			for (PhaseCourse course : phaseCourses) {
				if (course.profile.equals("题")) {
					filterSubjects.add(course.name);
				}
			}
		}

		// The parameter is the course name; prepareReview passes courseName. A null name, or the
		// "other" subject name, allows questions.
		if (courseIds == null) {
			return true;
		}

		if (courseName != null && courseName.equals("其他")) {
			return true;
		}

		// Matches by course name. For example, "数学" passes only if the saved list holds a course
		// with that name and the question profile; otherwise prepareReview falls back to cards.
		if (filterSubjects.contains(courseIds)) {
			return true;
		}

		return false;
	}

	/**
	 * 初始化复习计划
	 */
	public void prepareReview() {

		if (reviewPlan != null) {
			// Plan progress made since loadReviewData took its baseline, which is 0 on the first
			// call.
			progressOffset = reviewPlan.reviewedCount - startReviewedCount;
		}

		// Offline, no question request is attempted and the session runs on cards only.
		if (!NetworkUtils.isNetworkAvailable()) {
			viewState = VIEW_STATE_CARD;
			showReviewCards();
		} else {

			if (!isSubjectAvailable(courseName)) {
				viewState = VIEW_STATE_CARD;
				showReviewCards();
				return;
			} else {

				// 加载题目
				viewState = VIEW_STATE_QUESTION;
			}
			
			int length = 0;

			ArrayList<Integer> wikiIds = new ArrayList<Integer>();

			// Only notes linked to a knowledge item (wikiID > 0) feed the question pool.
			// questionIds keeps the same IDs as strings for later requests and for the upload in
			// onDestroy.
			for (Note note : notes) {
				if (note.wikiID > 0) {
					wikiIds.add(note.wikiID);
					questionIds.add(String.valueOf(note.wikiID));
					length++;
				}
			}

			Gson gson = new Gson();
			wikiIdsJson = gson.toJson(wikiIds);

			// Replaced on each call, so questions from an earlier run are not kept.
			questions = new ArrayList<QuestionModel>();
			loadingDialog = new ProgressDialog(NewReviewActivity.this);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setMessage("正在准备今日学习内容");
			// show() is skipped on a finishing activity because its window may already be going
			// away.
			if (!isFinishing()) {
				loadingDialog.show();
			}

			// The task stores the application context for the DNS lookup and keeps the activity
			// only to call back into it.
			new CheckNetAvaliableTask(this, this).execute();
		}
	}

	private static final int VIEW_STATE_QUESTION = 0;
	private static final int VIEW_STATE_CARD = 1;
	private static final int VIEW_STATE_FINISH = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// An overlay action bar must be requested before setContentView, which is why this comes
		// right after super.onCreate.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The intent extras must be read before loadReviewData, which branches on assembleId and
		// courseName.
		assembleId = getIntent().getStringExtra("assemble_id");
		fromAssemble = getIntent().getBooleanExtra("isFromAssembel", false);
		reviewTitle = getIntent().getStringExtra("reviewAC_title");
		courseName = getIntent().getStringExtra("course_name");
		setContentView(R.layout.activity_paper_new);
		initActionBar();

		cardView = (CardAdapterView) findViewById(R.id.container);
		leftButton = (ImageView) findViewById(R.id.left_button);
		rightButton = (ImageView) findViewById(R.id.right_button);
		skipButton = (ImageView) findViewById(R.id.skip_button);
		closeButton = (ImageView) findViewById(R.id.close);
		guideButton = (ImageView) findViewById(R.id.guide);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		emptyHint = (TextView) findViewById(2131362045);

		hasFocus = true;
		if (android.os.Build.MODEL.contains("MI")) {
			isMiuiDevice = true;
		} else {
			isMiuiDevice = false;
		}

		questionPager = (NoScrollViewPager) findViewById(R.id.question_pager);
		// Page changes come only from code; loadMoreQuestions jumps with setCurrentItem.
		this.questionPager.setNoScroll(true);

		// Leaving with Home stops reminders for this exit and saves progress, because the activity
		// may not come back.
		homeWatcher = new HomeWatcher(this);
		// 设置监听程序
		homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

			@Override
			public void onHomePressed() {
				// 按下HOME按钮回调
				DebugTraceTool.debug(NewReviewActivity.this,
						"onHomePressed() execute");
				// With this false, the screen receiver skips the reminder and onStop posts no
				// reminder message; onResume turns it back on.
				notifyEnabled = false;
				saveReviewProgress();
			}

			@Override
			public void onHomeLongPressed() {
				// 长按HOME按钮回调
				notifyEnabled = false;
				DebugTraceTool.debug(NewReviewActivity.this,
						"onHomeLongPressed() execute");
			}
		});

		// loadReviewData must run before prepareReview, because prepareReview reads notes,
		// totalCount and startReviewedCount.
		homeWatcher.startWatch();
		loadReviewData();
		prepareReview();

	}

	final void setupQuestionPager() {
		questionsLoaded = true;
		// The first request draws from wikiIdsJson with an empty exclusion list. Its success
		// callback uses questionAdapter, which is assigned further down, so the callback must run
		// after this method returns.
		QuestionApis.fetchPractiseInReviewOutsideWiki(wikiIdsJson, "[]",
				new QuestionApis.OnGetQuestionCallback() {

					@Override
					public void callbackSuccess(QuestionResultWrapper result) {
						// On an empty result the screen falls back to cards, unless viewState
						// already left question mode, for example because cards were shown
						// earlier.
						if (result.questions.size() == 0) {
							if(viewState !=VIEW_STATE_QUESTION){
								return;
							}
							
							viewState = VIEW_STATE_CARD;
							showReviewCards();
						} else {
							// questionAdapter was built over this same list, so the notify call
							// below makes the pages appear.
							questions.addAll(result.questions);
							// The first page is shown without a page change, so it is made the
							// current question here.
							currentQuestion = questions.get(0);
							// The favourite state is computed for the first question so the
							// collect menu action works before any page change.
							isStored = isStoredQuestion(currentQuestion);
							questionAdapter.notifyDataSetChanged();
							// Links notes to the loaded questions and sets the adapter on the
							// pager again.
							matchNotesToQuestions();

						}
					}

					@Override
					public void callbackError() {
						if(viewState !=VIEW_STATE_QUESTION){
							return;
						}
						viewState = VIEW_STATE_CARD;
						showReviewCards();
					}
				});

		// unansweredNotes is passed to the adapter here and is read later by
		// collectUnreviewedNotes.
		questionAdapter = new QuestionViewPagerAdapter(this, questions,
				this.courseName, this.unansweredNotes);

		questionPager.setAdapter(questionAdapter);
		ViewPagerScroller scroller = new ViewPagerScroller(this);
		scroller.replaceScroller(questionPager);
		// ViewPager keeps this many pages alive on each side of the current one, so answered pages
		// keep their state.
		this.questionPager.setOffscreenPageLimit(100);

		questionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The position is checked against the list size before the question is read.
				if (arg0 < questions.size()) {
					currentQuestion = questions.get(arg0);
					isStored = isStoredQuestion(currentQuestion);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		emptyLayout.setVisibility(View.GONE);
		questionAdapter.setOnSelectListener(new QuestionViewPagerAdapter.OnSelectListener() {

			@Override
			public void onSelect(String option, boolean isRight, int position) {
				// Builds the answer record for the upload. wiki_mark is parsed with
				// Integer.valueOf, so a non-numeric mark throws NumberFormatException.
				QuestionModel answeredQuestion = questions.get(position);
				PracticeActivity$QuestionInfo info = new PracticeActivity$QuestionInfo(null);
				info.questionId = answeredQuestion.question_id;
				info.selected = option;
				info.subjectId = Course.getIdByName(courseName);
				info.isCorrect = isRight ? 1 : 0;
				info.wikiMark = Integer.valueOf(answeredQuestion.wiki_mark);
				questionInfos.add(info);
				int wiki_id = Integer.valueOf(answeredQuestion.wiki_mark);
				// A correct answer counts the linked note as mastered and moves progress. A wrong
				// answer logs a review without plan counts or progress.
				if (isRight) {
					recordWikiAnswer(wiki_id);
				} else {
					recordWikiSkip(wiki_id);
				}

				// Answering the last loaded page triggers a fetch for more questions;
				// loadMoreQuestions limits how many times that can happen.
				if (position == questions.size() - 1) {
					loadMoreQuestions();
				}
			}
		});
	}

	public void saveQuestionRecord(QuestionResult result) {
		// Nothing is saved without a course name, since subjectId is derived from it.
		if (courseName == null) {
			return;
		}
		QuestionRecord record = new QuestionRecord();
		record.questionId = result.question_id;
		record.questionContent = result.question.question;
		record.optionA = result.question.option_a;
		record.optionB = result.question.option_b;
		record.optionC = result.question.option_c;
		record.optionD = result.question.option_d;
		record.correctOption = result.question.correct_option;
		record.selectedOption = result.selected_option;

		if (result.isRight) {
			record.isRight = 1;
		} else {
			record.isRight = 0;
		}

		record.questionAnalysis = result.question.analysis;
		record.isShow = 1;
		record.date = new Date().getTime();
		record.subjectId = Course.getIdByName(this.courseName);
		record.relateWikiId = result.question.wiki_mark;

		// Any existing row's is_stored flag is copied over, so saving an answer does not drop a
		// favourite.
		QuestionRecord item = DbUtils.getDbHelper().getQuestionById(
				record.questionId);

		if (item != null) {
			record.is_stored = item.is_stored;
		}

		DbUtils.getDbHelper().saveQuestionRecord(record);
	}

	final void showReviewCards() {
		if (this.collectMenuItem != null) {
			this.collectMenuItem.setVisible(false);
		}
		this.questionPager.setVisibility(View.GONE);
		this.emptyHint.setVisibility(View.GONE);
		this.cardView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);

		// When doneNotes is empty, pendingReviewNotes becomes the same list object as notes, so
		// skipping or completing cards also reorders or removes entries in notes.
		if (this.doneNotes.size() == 0) {
			this.pendingReviewNotes = notes;
		}

		// Builds the card adapter after the guide check; with no pending notes, setupCardAdapter
		// ends the review instead.
		showGuideIfNeeded();
		setupCardAdapter();
	}

	/*
	 * 重新加载题目
	 */
	protected void loadMoreQuestions() {
		// Every call uses up one attempt, whether or not it succeeds. With maxRetry 2, the first
		// and second calls fetch, and the third (retryCount 3) leaves question mode. onStop and
		// finishReview reset the counter.
		this.retryCount++;
		if (retryCount > maxRetry) {
			// With no cards queued the review finishes; otherwise the note cards take over.
			if (this.pendingReviewNotes == null
					|| this.pendingReviewNotes.size() == 0) {
				finishReview();
			} else {
				showReviewCards();
			}
		} else {
			// Cleared while fetching, so answers recorded in the meantime get no reviewFlag or
			// plan counts.
			this.questionsLoaded = false;
			showLoadingDialog(null);
			ArrayList<Integer> ids = new ArrayList<Integer>();

			// Already answered question IDs are excluded, and the pool is the same wiki IDs sent
			// as strings; for example, the pool is ["7","9"] and the exclusion list is [301].
			for (PracticeActivity$QuestionInfo info : questionInfos) {
				ids.add(info.questionId);
			}
			Gson gson = new Gson();
			String questionIdsJson = gson.toJson(ids);
			String pool_ids = gson.toJson(questionIds);

			QuestionApis.fetchPractiseInReviewOutsideWiki(pool_ids,
					questionIdsJson, new QuestionApis.OnGetQuestionCallback() {

						@Override
						public void callbackSuccess(QuestionResultWrapper result) {
							// Closes the dialog from showLoadingDialog and, if it is still set,
							// the prepareReview dialog too.
							dismissLoadingDialog();
							if (loadingDialog != null) {
								loadingDialog.dismiss();
								loadingDialog = null;
							}

							if (result != null && result.questions != null) {
								questions.addAll(result.questions);
							}

							// Only a non-empty result re-enables question mode and moves the pager
							// to the last page of the adapter.
							if (result != null && result.questions != null
									&& result.questions.size() > 0) {
								questionsLoaded = true;
								questionAdapter.notifyDataSetChanged();
								questionPager.setCurrentItem(
										questionAdapter.getCount() - 1, false);
							} else {
								// An empty result recurses, which uses up another attempt, so the
								// chain ends once retryCount exceeds maxRetry.
								NewReviewActivity.this.loadMoreQuestions();
							}

						}

						@Override
						public void callbackError() {
							dismissLoadingDialog();
							if (loadingDialog != null) {
								loadingDialog.dismiss();
								loadingDialog = null;
							}
							// 加载题目失败，没有读取到题目。
							NewReviewActivity.this.loadMoreQuestions();
						}
					});

		}
	}

	/**
	 * 加载完题目，把题目和笔记相关联
	 */
	public void matchNotesToQuestions() {
		// For each question, the first note with the same wikiID is added. A note linked to two
		// questions is added twice.
		for (QuestionModel currentQuestion : questions) {

			int wiki_mark = Integer.valueOf(currentQuestion.wiki_mark);

			for (Note note : this.notes) {
				if (note.wikiID == wiki_mark) {
					this.matchedNotes.add(note);
					break;
				}
			}
		}
		
		// selectedNotes accumulates across calls and is never cleared here.
		if(matchedNotes.size()>0){
			selectedNotes.addAll(matchedNotes);
		}

		// Binds the pager to the same adapter again, so its pages are rebuilt from the updated
		// list.
		questionPager.setAdapter(questionAdapter);
	}

	/**
	 * 移除关联笔记后，剩余笔记没有对应到题目的放到未复习的集合中。
	 */
	protected void collectUnreviewedNotes() {

		// A note whose wikiID is still in unansweredNotes uses up that single entry and is not
		// queued; every other note is queued as a card.
		for (Note note : notes) {
			boolean add = true;

			// Example: unanswered wikiIDs [7] with notes of wikiIDs 7, 7 and 9. The first 7
			// removes the entry, and the second 7 and the 9 are queued.
			for (int i = 0; i < unansweredNotes.size(); i++) {
				Note unreviewedNote = unansweredNotes.get(i);
				if (unreviewedNote.wikiID == note.wikiID) {
					unansweredNotes.remove(i);
					add = false;
					break;
				}
			}

			// 笔记没有对应到题目
			if (add) {
				// Note that no question covered; it is shown later as a card.
				pendingReviewNotes.add(note);
			}
		}
	}

	/**
	 * 上传用户答题结果
	 */
	final void uploadReviewRecords() {

		// Sends every answered question as JSON, plus the pool IDs in List.toString form, for
		// example "[7, 9]". onDestroy calls this even when nothing was answered.
		Gson gson = new Gson();
		String questionResult = gson.toJson(questionInfos);
		String questionIds = this.questionIds.toString();
		QuestionApis.commitResult(questionResult, questionIds,
				new HttpApiBase.ApiBaseCallback());
	}

	/**
	 * 设置左右滑动笔记卡片
	 */
	public void setupCardAdapter() {

		// An empty queue goes straight to the finish screen, so no adapter is built.
		if (this.pendingReviewNotes.size() == 0) {
			finishReview();
		} else {
			// MyAdapter sizes its view cache from pendingReviewNotes at construction, so the queue
			// must be filled before this line.
			reviewAdapter = new MyAdapter();
			cardView.setAdapter(reviewAdapter);
			// 卡片的滑动事件
			cardView.setFlingListener(new CardAdapterView.OnCardFlingListener() {

				@Override
				public void removeFirstObjectInAdapter() {

				}

				@Override
				public void onLeftCardExit(Object dataObject) {
					// 跳过
					skipCurrentCard();
				}

				@Override
				public void onRightCardExit(Object dataObject) {
					// 掌握
					completeCurrentCard();
				}

				@Override
				public void onAdapterAboutToEmpty(int itemsInAdapter) {

				}

				@Override
				public void onScroll(float scrollProgressPercent) {
					// The card under the finger grows as the swipe proceeds; see scaleCard.
					scaleCard(cardView.getSelectedView(), scrollProgressPercent);
				}
			});

			cardView.setOnItemClickListener(new CardAdapterView.OnItemClickListener() {
				@Override
				public void onItemClicked(int itemPosition, Object dataObject) {
					// Only the top card can be flipped from here, using the layouts createCardView
					// kept for position 0.
					if (itemPosition == 0 && firstCardContent != null
							&& firstCardActions != null) {
						switchCard(firstCardContent, firstCardActions);
					}
				}
			});

			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Each bottom button asks cardView to run the matching card action, which ends
					// in the same fling callbacks as a swipe.
					cardView.memoleftcardclick();
				}
			});
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					cardView.memorightcardclick();
				}
			});
			skipButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					cardView.memoreleasecardclick();
				}
			});

			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes the screen without calling saveReviewProgress; onDestroy still
					// uploads the question answers.
					finish();
				}
			});
			guideButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guideButton.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * 跳过当前笔记卡片，移到队尾
	 */
	final void skipCurrentCard() {
		{
			// Moves the top card to the end of the queue and logs a review with reviewFlag 0; for
			// example, the queue [A, B, C] becomes [B, C, A].
			Review review = new Review();
			review.time = System.currentTimeMillis() / 1000;
			if (pendingReviewNotes.size() > 0) {
				Note reviewNote = pendingReviewNotes.get(0);
				// remove(Object) drops the first equal element, which is index 0 here, before the
				// note is appended again.
				if (reviewNote != null && pendingReviewNotes.remove(reviewNote)) {
					pendingReviewNotes.add(reviewNote);
				}

				review.noteId = reviewNote.id;

				// Notes without a server id fall back to their rowId, so the review still names a
				// note.
				if (review.noteId == null) {
					review.noteId = reviewNote.rowId;
				}
				review.reviewFlag = 0;

				// 计划内且还没有该笔记的复习记录
				if (inReviewPlan && !containsReviewFor(reviews, reviewNote.id)) {
					review.isInplan = true;
				} else {
					review.isInplan = false;
				}

				reviews.add(review);
				// The adapter reads pendingReviewNotes directly, so a refresh shows the new order.
				reviewAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 完成当前笔记卡片
	 */
	final void completeCurrentCard() {
		{

			// 如果有待处理的笔记卡片
			if (pendingReviewNotes.size() > 0) {
				// 获得第一张卡片
				Note successNote = pendingReviewNotes.get(0);
				if (successNote != null) {
					// 从待处理的卡片中移除
					pendingReviewNotes.remove(successNote);
				}

				Review review1 = new Review();
				review1.time = System.currentTimeMillis() / 1000;
				review1.noteId = successNote.id;

				if (review1.noteId == null) {
					review1.noteId = successNote.rowId;
				}

				// reviewFlag 1 marks the note as mastered; skipped cards use 0.
				review1.reviewFlag = 1;
				sessionReviewCount++;

				// Plan counters rise only on a note's first review in this list, because the
				// lookup runs before review1 is appended. A note skipped earlier already has an
				// entry, so mastering it later adds nothing.
				if (reviewPlan != null) {
					// 如果是在任务计划里，而且对应的笔记没有复习
					if (inReviewPlan && !containsReviewFor(reviews, successNote.id)) {

						reviewPlan.reviewedCount += 1;
						reviewPlan.reviewedCountInPlan += 1;
						review1.isInplan = true;

					} else if(!containsReviewFor(reviews, successNote.id)) {
						reviewPlan.reviewedCount += 1;
					}
				}
				// The two ints are summed before the string join; for example, offset 2 and 3
				// completions with 10 notes show "5/10".
				sessionCompleted++;
				reviews.add(review1);
				reviewAdapter.notifyDataSetChanged();
				progressText.setText(progressOffset + sessionCompleted + "/"
						+ this.totalCount);
				// The review finishes when completions reach totalCount; every completion is
				// counted whether or not a plan exists.
				if ((completedBeforeCount + this.sessionCompleted) == this.totalCount) {
					finishReview();
				}
			}
		}
	}

	/**
	 * 记录与指定wikiId对应的笔记为已掌握，并更新进度
	 */
	private void recordWikiAnswer(int wiki_id) {

		// Uses the first note with the answered question's wikiID. Without a match nothing is
		// logged or counted.
		if (notes.size() > 0) {
			Note sNote = null;
			for (Note note : notes) {
				if (note.wikiID == wiki_id) {
					sNote = note;
					break;
				}
			}

			if (sNote != null) {
				Review review = new Review();
				review.time = System.currentTimeMillis() / 1000;

				review.noteId = sNote.id;

				if (review.noteId == null) {
					review.noteId = sNote.rowId;
				}

				// Plan counters and reviewFlag change only while questions are loaded and a plan
				// exists for today; otherwise the review is still added without them.
				if (questionsLoaded && reviewPlan != null) {

					review.reviewFlag = 1;
					// 如果在计划内，
					if (inReviewPlan && !containsReviewFor(reviews, sNote.id)) {
						reviewPlan.reviewedCount += 1;
						reviewPlan.reviewedCountInPlan += 1;
						review.isInplan = true;
					} else if(!containsReviewFor(reviews, sNote.id)){
						reviewPlan.reviewedCount += 1;
					}
				}
				// Progress moves even when the plan branch was skipped; for example, offset 2
				// becomes "3/10".
				reviews.add(review);
				this.progressOffset += 1;
				progressText.setText(progressOffset + "/"
						+ this.totalCount);
			}
		}
	}

	/**
	 * 记录与指定wikiId对应的笔记的复习，不计入复习计划的完成数
	 */
	private void recordWikiSkip(int wiki_id) {

		// Same lookup as recordWikiAnswer, but no plan count or progress change, so wrong answers
		// leave the counters alone.
		if (notes.size() > 0) {
			Note sNote = null;
			for (Note note : notes) {
				if (note.wikiID == wiki_id) {
					sNote = note;
					break;
				}
			}

			if (sNote != null) {
				Review review = new Review();
				review.time = System.currentTimeMillis() / 1000;

				review.noteId = sNote.id;

				if (review.noteId == null) {
					review.noteId = sNote.rowId;
				}

				// reviewFlag 1 and isInplan are set only while questions are loaded.
				if (questionsLoaded) {

					review.reviewFlag = 1;
					// 如果在计划内，
					if (inReviewPlan && !containsReviewFor(reviews, sNote.id)) {
						review.isInplan = true;
					}
				}
				reviews.add(review);
			}
		}
	}

	/**
	 * 卡片缩放效果
	 * 
	 * @param view
	 * @param scaleFactor
	 */
	protected void scaleCard(View view, float scaleFactor) {
		// The scale grows linearly with the absolute swipe progress, from 0.7 at rest to 1.0 at
		// full swipe; for example, 0.5 gives 0.85 on both axes.
		if (view != null) {

			ViewHelper.setScaleX(view,
					(float) (Math.abs(scaleFactor) * 0.3 + 0.7));
			ViewHelper.setScaleY(view,
					(float) (Math.abs(scaleFactor) * 0.3 + 0.7));
		}

	}

	/**
	 * 复习Adapter
	 */
	final class MyAdapter extends BaseAdapter {

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * One built card per queue position, sized from pendingReviewNotes when the adapter is
		 * created.
		 */
		public View[] contentViews = new WikiCardView[pendingReviewNotes.size()];

		@Override
		public int getCount() {

			return pendingReviewNotes.size();

		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself rather than the note, and the fling callbacks
			// receive that value.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup viewGroup) {

			// A card is built and cached only when convertView is null. Otherwise the cached entry
			// for this position is returned instead of convertView.
			if (convertView == null) {
				contentViews[position] = createCardView(position);
			}
			return contentViews[position];
		}
	}

	final WikiCardView createCardView(final int position) {

		WikiCardView convertView = new WikiCardView(NewReviewActivity.this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		int margin_left = 20;
		int margin_right = 20;
		// Side margins are 20 px and the top margin is a tenth of the screen height; for example,
		// 1920 px gives 192.
		params.setMargins(margin_left, (DeviceScreenUtils.getScreenHeight(this) * 1) / 10,
				margin_right, 0);
		convertView.setLayoutParams(params);

		final Note currentNote = this.pendingReviewNotes.get(position);
		TextView noteTitleView = (TextView) convertView
				.findViewById(R.id.tv_note_title);
		if (StringUtils.isEmptyOrZero(reviewTitle)) {
			noteTitleView.setText(currentNote.assemble_title);
		} else {
			noteTitleView.setText(reviewTitle);
		}

		final LinearLayout contentLayout = (LinearLayout) convertView
				.findViewById(R.id.card_question);
		LinearLayout titleLayout = (LinearLayout) convertView
				.findViewById(R.id.card_note_title);
		final LinearLayout actionsLayout = (LinearLayout) convertView
				.findViewById(R.id.card_opreation);
		LinearLayout answerLayout = (LinearLayout) convertView
				.findViewById(R.id.card_note_content);
		TextView showAnswerButton = (TextView) convertView
				.findViewById(R.id.show_answer_button);
		ScrollView scrollView = (ScrollView) convertView
				.findViewById(R.id.sv_content);

		// Titles and contents under 25 characters are centred; longer ones are left-aligned and
		// centred vertically.
		if (pendingReviewNotes.get(position).title.length() < 25) {
			titleLayout.setGravity(Gravity.CENTER);
		} else {
			titleLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
		}

		titleLayout.addView(new MixedTextView(NewReviewActivity.this, true,
				currentNote.title, true));
		if (pendingReviewNotes.get(position).content.length() < 25) {
			answerLayout.setGravity(Gravity.CENTER);
		} else {
			answerLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
		}
		// A remote imageUrl wins over imgLocalUrl, and the chosen one is prepended as an img tag
		// so MixedTextView draws it above the content.
		if (currentNote.imageUrl != null && !currentNote.imageUrl.isEmpty()) {
			MixedTextView mix = new MixedTextView(NewReviewActivity.this,
					true, "<img src=\"" + currentNote.imageUrl + "\" />"
							+ pendingReviewNotes.get(position).content, true);
			answerLayout.addView(mix);
		} else if (currentNote.imgLocalUrl != null && !currentNote.imgLocalUrl
				.isEmpty()) {
			MixedTextView mix = new MixedTextView(NewReviewActivity.this,
					true, "<img src=\"" + currentNote.imgLocalUrl + "\" />"
							+ pendingReviewNotes.get(position).content, true);
			answerLayout.addView(mix);
		} else {
			MixedTextView mix = new MixedTextView(NewReviewActivity.this,
					true, pendingReviewNotes.get(position).content, true);
			answerLayout.addView(mix);
		}

		AlphaAnimation anim = new AlphaAnimation(0F, 1F);

		anim.setDuration(50);

		// The title, the question area and the show-answer button reveal the actions side through
		// switchCard; the actions and answer areas flip back through switchCardBack.
		titleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchCard(contentLayout, actionsLayout);
			}
		});
		actionsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchCardBack(contentLayout, actionsLayout);
			}
		});

		contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchCard(contentLayout, actionsLayout);
			}
		});
		answerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchCardBack(contentLayout, actionsLayout);
			}
		});

		showAnswerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchCard(contentLayout, actionsLayout);
			}
		});

		// Only position 0 is remembered, because cardView's item click flips only the top card.
		if (position == 0) {
			firstCardActions = actionsLayout;
			firstCardContent = contentLayout;
		}

		return convertView;
	}

	/**
	 * Also enables the left and right buttons at full alpha; switchCardBack does not disable them
	 * again.
	 */
	private void switchCard(View contentView, View actionLayout) {
		contentView.setVisibility(View.INVISIBLE);
		actionLayout.setVisibility(View.VISIBLE);
		leftButton.setAlpha(1.0f);
		leftButton.setClickable(true);
		rightButton.setAlpha(1.0f);
		rightButton.setClickable(true);
	}

	/**
	 * Restores the question side, the reverse of switchCard, and redraws both views.
	 */
	final void switchCardBack(View contentView, View actionLayout) {
		actionLayout.setVisibility(View.INVISIBLE);
		contentView.setVisibility(View.VISIBLE);
		actionLayout.invalidate();
		contentView.invalidate();
	}

	/**
	 * 首次进入时显示操作引导
	 */
	private void showGuideIfNeeded() {
		// The guide appears only on the first entry; the flag is stored right away so later
		// entries skip it.
		if (!GuidePromptUtils.isFromReviewAc(this)) {
			guideButton.setVisibility(View.VISIBLE);
			GuidePromptUtils.setFromReviewAc(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The random or ordered flag chooses which card menu to show, and the same key is toggled
		// in onOptionsItemSelected.
		SharedPreferences mysharedPreferences = getSharedPreferences(
				"Randomsort", Activity.MODE_PRIVATE);
		boolean isviewClick = mysharedPreferences.getBoolean("Is_Random", false);

		Note dumpNote = null;

		// allowReview of the first note chooses the _dis menu variant whenever it is not 1.
		if (this.notes != null && this.notes.size() > 0) {
			dumpNote = this.notes.get(0);
		}

		// In finish mode neither branch runs, so no menu items are inflated.
		if (this.viewState == VIEW_STATE_QUESTION) {
			getSupportMenuInflater().inflate(R.menu.menu_review_question, menu);
			this.collectMenuItem = menu.findItem(R.id.menu_action_collect);
		} else if (this.viewState == VIEW_STATE_CARD) {

			if (isviewClick) {
				if (dumpNote != null && dumpNote.allowReview != 1) {
					getSupportMenuInflater().inflate(
							R.menu.menu_reviewactivity_random_dis, menu);
				} else {
					getSupportMenuInflater().inflate(R.menu.menu_reviewactivity_random, menu);
				}

			} else {
				if (dumpNote != null && dumpNote.allowReview != 1) {
					getSupportMenuInflater().inflate(R.menu.menu_reviewactivity_order_dis, menu);
				} else {
					getSupportMenuInflater().inflate(R.menu.menu_reviewactivity_order, menu);
				}

			}
		}

		this.optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 初始化ActionBar
	 */
	public void initActionBar() {
		// ActionBar
		this.actionBar = this.getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);// /true的时候显示返回箭头，false返回icon
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		// The bar colour follows the night-mode setting.
		if (!MyApplication.themeConfig.isNightMode()) {
			actionBar.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#1ABC87")));
		} else {
			actionBar.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#273238")));
		}

		View customNav = getLayoutInflater().inflate(
				R.layout.actionbar_reviewactivity, null);

		// The progress view lives in the custom action bar view; loadReviewData and the card and
		// answer handlers write "done/total" into it.
		progressText = (TextView) customNav.findViewById(R.id.progress);
		progressText.setVisibility(View.VISIBLE);
		ImageView backButton = (ImageView) customNav.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		actionBar.setCustomView(customNav);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void loadReviewData() {

		// Without a logged-in user the method returns before notes are filled, so prepareReview
		// then works with an empty list.
		if (UserApis.getCurrentUser() == null) {
			HttpApiBase.logout(true);
			return;
		}
		 // Clearing first lets the retry and close buttons call this method again without
		 // duplicating entries.
		 if (this.reviews != null) {
		 this.reviews.clear();
		 }
		
		 if (this.notes != null) {
		 this.notes.clear();
		 }
		
		 // Today's plan, or null when there is none; most progress counting below depends on it.
		 reviewPlan = DbUtils.getDbHelper().getReviewPlanByDate(DateUtil.today());

		 // For an assemble with no notes due, all of its notes are used outside the plan;
		 // otherwise only the due notes are used, counted in the plan.
		 if (assembleId != null && !"".equals(assembleId)) {
			 if(DbUtils.getDbHelper().countReviewNotesInAssemble(assembleId) == 0){
				 inReviewPlan = false;
				 notes.addAll(DbUtils.getDbHelper().getNotesByAssemble(assembleId));
			 }else {
				 inReviewPlan = true;
				 // 避免空指针
				 if(this.notes != null){
					 this.notes.addAll(DbUtils.getDbHelper().getReviewNotesInAssemble(assembleId));
				 }
			 }

		} else if (reviewPlan != null && reviewPlan.needReviewCountInPlan > 0) {
			
			// A plan with notes due loads the course's review notes.
			inReviewPlan = true;

				try{
					if (notes != null) {
						notes.addAll(DbUtils.getDbHelper().getReviewNotes(courseName));
						fromPlanCourse = true;
					}
				} catch (Exception e){
					e.printStackTrace();
				}

		} else {
			// With no assemble and nothing due, the top mastered notes are reviewed outside the
			// plan.
			inReviewPlan = false;
			// 避免空指针
			if (notes != null) {
				notes.addAll(DbUtils.getDbHelper().getTopMasteredNotes());
				fromPlanCourse = false;
			}
		}

		if (reviewPlan != null) {

			// The baseline for this screen's progress; see prepareReview and finishReview.
			startReviewedCount = reviewPlan.reviewedCount;
		}

		if (notes != null) {
			totalCount = notes.size();
		}

		sessionReviewCount = 0;
		// Shows the skip button again after finishReview hid it, for the retry paths in onClick.
		if (skipButton != null)
			skipButton.setVisibility(View.VISIBLE);

		// 笔记的个数更新
		if (progressText != null && reviewPlan != null) {
			// Right after the baseline is taken this difference is 0, so the text reads "0/total".
			int reviewedCount = reviewPlan.reviewedCount - startReviewedCount;
			progressText.setText(reviewedCount + "/" + this.totalCount);
		}

		this.initialTotal = totalCount;

		// Reorders notes only when the random preference is on.
		shuffleNotes();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// Registered once while the screen lives; each resume would add another registration.
		if (!screenReceiverRegistered) {
			registerReceiver(screenReceiver, filter);
			screenReceiverRegistered = true;
		}

		// Any reminder posted while the user was away is removed on return.
		cancelReviewNotification();
		notifyEnabled = true;
		hasFocus = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		hasFocus = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Resets the fetch attempts so question loading can start over after the user returns.
		this.retryCount = 0;
		hasFocus = false;

		// Posts message 1 ten seconds later. The handler checks the flags again and
		// showReviewNotification checks hasFocus, so returning within 10 seconds shows nothing.
		if (notifyEnabled && !reviewFinished) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessageDelayed(msg, 10 * 1000);
		}
	}

	@Override
	public void onBackPressed() {
		// Clearing notifyEnabled keeps onStop from posting a reminder as the screen closes.
		super.onBackPressed();
		hasFocus = false;
		notifyEnabled = false;
	}

	@Override
	protected void onDestroy() {
		// Answers are uploaded on every destroy, then the receiver, the home watcher and any
		// reminder are released.
		super.onDestroy();
		uploadReviewRecords();
		if (screenReceiverRegistered) {
			unregisterReceiver(screenReceiver);
		}
		homeWatcher.stopWatch();

		cancelReviewNotification();

	}

	final void showReviewNotification() {
		// A paused or finishing session posts nothing; after that the focus check applies.
		if (notificationSuppressed || isFinishing()) {
			DebugTraceTool.debug(this, "not need show Notifaction");
		} else {

			if (hasFocus) {
				DebugTraceTool.debug(this,
						"activity has focus, so not need show Notifaction");
			} else {
				// The pair holds the title at index 0 and the body text at index 1.
				ArrayList<String> pair = NotifyMessageUtil
						.randomReminderPair();

				// 跳转到当前的activity
				Intent it = new Intent(this, NewReviewActivity.class);
				// SINGLE_TOP plus FLAG_UPDATE_CURRENT brings back an instance that is already on
				// top instead of stacking a new one.
				it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(this,
						0, it, PendingIntent.FLAG_UPDATE_CURRENT);

				// On "MI" models a normal system notification is used; id 17 is shared with
				// cancelReviewNotification.
				if (isMiuiDevice) {
					NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(
							this);
					Notification noti = notiBuilder
							.setAutoCancel(true)
							.setTicker(pair.get(0)).setContentTitle(pair.get(0))
							.setContentText(pair.get(1))
							.setSmallIcon(R.drawable.kemu2_logo)
							.setWhen(System.currentTimeMillis())
							.setContentIntent(contentIntent)
							.setDefaults(NotificationCompat.DEFAULT_ALL).build();
					notiManager.notify(17, noti);
				} else {
					// Elsewhere a sticky heads-up with id 17 is shown, and handler message 2
					// clears it after 6 seconds.
					headsUpManager = HeadsUpManager.getInstance(getApplication());
					HeadsUp.Builder builder = new HeadsUp.Builder(this);
					builder.setDuration(5).setSmallIcon(R.drawable.kemu2_logo)
							.setContentIntent(contentIntent)
							.setFullScreenIntent(contentIntent, false)
							.setContentTitle(pair.get(0))
							.setContentText(pair.get(1));
					HeadsUp headsup = builder.buildHeadsUp();
					headsup.setSticky(true);
					headsUpManager.addWithId(17, headsup);
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessageDelayed(msg, 6 * 1000);
				}
			}
		}
	}

	final void cancelReviewNotification() {
		// Uses the same model test as showReviewNotification to pick which kind to cancel.
		if (isMiuiDevice) {
			NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notiManager.cancel(17);
		} else {
			if (headsUpManager != null) {
				headsUpManager.clearAll();
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// An analytics event is logged for every menu tap, before the item is handled.
		MobclickAgent.onEvent(this, "9");
		switch (item.getItemId()) {
		case R.id.menu_action_draft: {
			/* 草稿本 */

			hasFocus = false;
			notifyEnabled = false;
			// Unregisters the receiver and disables reminders before the drawing page opens;
			// onResume registers it again because the flag is cleared.
			unregisterReceiver(screenReceiver);
			screenReceiverRegistered = false;
			cancelReviewNotification();
			MobclickAgent.onEvent(this, "menu_draft");
			Intent intent = new Intent(NewReviewActivity.this,
					PaintPaperActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.action_random: {
			// 切换随机/顺序排列
			SharedPreferences mySharedpreferences = getSharedPreferences(
					"Randomsort", Activity.MODE_PRIVATE);
			// 取得当前是否为随机排列，默认为顺序
			boolean is_random = mySharedpreferences.getBoolean("Is_Random",
					false);
			// The flag is inverted and committed, then the menu is rebuilt so its icon matches.
			SharedPreferences.Editor editor = mySharedpreferences.edit();
			// 取反后存入SharedPreferences
			editor.putBoolean("Is_Random", !is_random);
			editor.commit();

			boolean istt = !is_random;

			// istt为true时切换为随机排列，false时切换为顺序排列
			if (istt) {
				// Only switching to random reorders notes; switching back leaves the current order
				// in place.
				shuffleNotes();
				Toast.makeText(this, "复习卡片已随机排列", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "复习卡片已顺序排列", Toast.LENGTH_SHORT).show();
			}

			invalidateOptionsMenu();
			break;
		}
		case R.id.action_edit: {
			// Edit
			MobclickAgent.onEvent(this, "106");
			editCurrentNote();
			break;
		}
		case R.id.allow_review: {
			// Toggles review permission on the first note, then rebuilds the menu so the _dis
			// variant follows allowReview.
			if (notes != null && notes.size() > 0) {
				MobclickAgent.onEvent(this, "105");
				NoteApis.toggleAllowReview(notes.get(0));
				invalidateOptionsMenu();
			}
			break;
		}
		case R.id.menu_action_collect: {
			// 收藏
			collectMenuItem = item;
			// Removing a favourite asks for confirmation first; adding one acts at once.
			if (isStored) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								item.setIcon(R.drawable.collectnew);
								storeQuestion();
								ToastUtils.showToast("取消收藏");
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.setMessage("确定取消收藏?");
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			} else {
				item.setIcon(R.drawable.stored);
				ToastUtils.showToast("收藏成功");
				MobclickAgent.onEvent(this, "question_review_store");
				storeQuestion();

				// The tip dialog appears on the first favourite only; the stored value 1
				// suppresses it afterwards.
				if (((Integer) SharedPreferencesUtil.getPreference(this,
						"show_sotre_question_tip", Integer.valueOf(0))).intValue() == 0)
				{
					StoreQuestionDialog dialog = new StoreQuestionDialog(this);
					dialog.show();
					SharedPreferencesUtil.putPreference(this,
							"show_sotre_question_tip", 1);
				}
			}

			break;
		}
		default:
			break;
		}
		return true;
	}

	final void storeQuestion() {

		QuestionRecord record = new QuestionRecord();
		record.questionId = currentQuestion.question_id;
		record.questionContent = currentQuestion.question;
		record.questionAnalysis = currentQuestion.analysis;
		record.optionA = currentQuestion.option_a;
		record.optionB = currentQuestion.option_b;
		record.optionC = currentQuestion.option_c;
		record.optionD = currentQuestion.option_d;
		record.correctOption = currentQuestion.correct_option;
		record.relateWikiId = currentQuestion.wiki_mark;
		record.subjectId = Course.getIdByName(courseName);
		record.is_stored = 1;
		record.date = System.currentTimeMillis();

		// The new flag is the opposite of isStored, so the same method both adds and removes a
		// favourite.
		if (isStored) {
			record.is_stored = 0;
		} else {
			record.is_stored = 1;
		}
		QuestionRecord item = DbUtils.getDbHelper().getQuestionById(record.questionId);

		// Answer fields and the date from an existing row are kept, so toggling a favourite does
		// not erase the recorded answer.
		if (item != null) {
			record.selectedOption = item.selectedOption;
			record.date = item.date;
			record.isRight = item.isRight;
		}

		DbUtils.getDbHelper().saveQuestionRecord(record);

		// The server call matches the change just saved; it reads the row back to get its
		// relateWikiId.
		if (isStored) {
			QuestionRecord storedRecord = DbUtils.getDbHelper().getQuestionById(
					record.questionId);
			if (storedRecord != null) {
				QuestionApis.revokeFavorite(storedRecord.questionId,
						storedRecord.relateWikiId, new HttpApiBase.ApiBaseCallback() {
						});
			}
		} else {
			QuestionRecord storedRecord = DbUtils.getDbHelper().getQuestionById(
					record.questionId);
			if (storedRecord != null) {
				QuestionApis.favorQuestion(storedRecord.questionId,
						storedRecord.relateWikiId, new HttpApiBase.ApiBaseCallback() {
						});
			}
		}

		// Inverted last, so the branches above saw the state before the toggle.
		isStored = !isStored;
	}

	private void editCurrentNote() {
		// Edits notes.get(0). When pendingReviewNotes is the same list as notes, that is the card
		// on top.
		if (this.notes != null && this.notes.size() > 0) {
			Intent intent = new Intent(NewReviewActivity.this,
					AddOrEditNodeActivity.class);
			intent.putExtra("obj_note", this.notes.get(0));
			notifyEnabled = false;
			this.startActivityForResult(intent, REQUEST_NODE_EDIT);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case android.R.id.home:
		case R.id.back:

			MobclickAgent.onEvent(this, "8");

			// Progress is saved only if finishReview has not already saved it.
			if (!reviewCompleted) {
				this.saveReviewProgress();
			}
			notifyEnabled = false;
			finish();
			break;

		case R.id.retry_button:
			MobclickAgent.onEvent(this, "10");
			// Both buttons reload the notes, hide their finish panel and refresh the card adapter.
			this.inReviewPlan = false;
			loadReviewData();
			this.finishLayoutA.setVisibility(View.GONE);
			this.reviewAdapter.notifyDataSetChanged();
			break;
		case R.id.close_button:
			MobclickAgent.onEvent(this, "10");
			this.inReviewPlan = false;
			loadReviewData();
			this.finishLayoutB.setVisibility(View.GONE);
			this.reviewAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	private void shuffleNotes() {
		SharedPreferences mysharedPreferences = getSharedPreferences(
				"Randomsort", Activity.MODE_PRIVATE);
		// Shuffles only when the preference is on; the ordered mode keeps the database order.
		boolean isviewClick = mysharedPreferences.getBoolean("Is_Random", false);

		if (isviewClick) {
			Collections.shuffle(notes);
		}
	}

	final void saveReviewProgress() {
		// With no reviews logged, the plan is not saved either.
		if (reviews == null || reviews.size() == 0)
			return;

		// 在本地保存今天的复习计划
		DbUtils.getDbHelper().saveReviewPlan(reviewPlan);

		// Each review is both marked on its note and inserted as a log row.
		for (int i = 0; i < reviews.size(); i++) {
			DbUtils.getDbHelper().markReviewed(reviews.get(i));
			DbUtils.getDbHelper().insertReview(reviews.get(i));
		}

		// Offline, the reviews stay in the list and are written again on the next call.
		if (NetworkUtils.isNetworkAvailable()) {
			NoteApis.updateReviews(reviews, null);
			NoteApis.postReviewLog(reviews, null);

			reviews.clear();
		}
	}

	private boolean containsReviewFor(List<Review> reviews,String noteId) {
		for (Review review : reviews) {
			// A linear scan that skips entries with a null noteId. A null noteId argument never
			// matches, because equals(null) is false.
			if (review.noteId != null && review.noteId.equals(noteId)) {
				return true;
			}
		}
		return false;
	}

	public void showBigImage(ImageView view, Note note) {
		BigImageDialog dialog = new BigImageDialog(this);
		// A local image is preferred here, while createCardView prefers the remote URL.
		if (note.imgLocalUrl != null && !TextUtils.isEmpty(note.imgLocalUrl)) {
			dialog.showImage(view, note.imgLocalUrl);
		} else {
			dialog.showImage(view, note.imageUrl);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home key presses save progress before the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
		{
			saveReviewProgress();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishReview() {
		// The menu is rebuilt for finish mode, which inflates no items.
		this.viewState = VIEW_STATE_FINISH;
		invalidateOptionsMenu();

		// Clears the session counters before saving, so a later retry starts fresh.
		retryCount = 0;
		progressOffset = 0;
		reviewFinished = true;
		saveReviewProgress();

		reviewCompleted = true;
		skipButton.setVisibility(View.INVISIBLE);
		closeButton.setVisibility(View.INVISIBLE);

		// The finish views are looked up only here, which is why onClick relies on this method
		// having run.
		finishLayoutA = (LinearLayout) this
				.findViewById(R.id.reviewAC_finished_layout_a);
		finishLayoutB = (LinearLayout) this
				.findViewById(R.id.reviewAC_finished_layout_b);
		titleView = (TextView) this.findViewById(R.id.action_title);
		retryText = (TextView) this.findViewById(R.id.close_button);
		retryText.setOnClickListener(this);
		cardTitleView = (TextView) this.findViewById(R.id.tv_note_title);
		summaryText = (TextView) this
				.findViewById(R.id.reviewAC_firnished_summary);

		finishLayoutA.setVisibility(View.VISIBLE);

		String content = null;
		// The finish summary compares how many notes this session moved reviewPlan.reviewedCount
		// against totalCount; without a plan for today none counts.
		int sessionReviewed = reviewPlan == null ? 0 : reviewPlan.reviewedCount - startReviewedCount;
		// Example: a baseline of 5 and a plan count of 15 after 10 notes gives praise. A count of
		// 12 instead fills the pattern with 10 and 3.
		if (sessionReviewed == totalCount) {
			content = "本次学习<font color='#1ABC87'>" + totalCount
					+ "</font>个知识，掌握较好!";
		} else {
			content = MessageFormat
					.format(summaryText.getText().toString(),
							("<font color='#1ABC87'>" + totalCount + "</font>"),
							("<font color='#ff0000'>" + (totalCount - sessionReviewed) + "</font>"));
		}

		summaryText.setText(Html.fromHtml(content));

		ArrayList<ReviewCourse> reviewCourses = new ArrayList<ReviewCourse>();
		// Reloads today's plan into a local variable that shadows the field, after the save above.
		ReviewPlan reviewPlan = DbUtils.getDbHelper().getReviewPlanByDate(
				DateUtil.today());

		// Each subject with a nonzero due count becomes a ReviewCourse, in a fixed subject order.
		int chineseNum = DbUtils.getDbHelper().getReviewNoteCount("语文");
		if (chineseNum != 0) {
			ReviewCourse chineseReview = new ReviewCourse(15);
			chineseReview.setNum(chineseNum);

			reviewCourses.add(chineseReview);
		}

		int mathNum = DbUtils.getDbHelper().getReviewNoteCount("数学");

		if (mathNum != 0) {
			ReviewCourse mathReview = new ReviewCourse(16);
			mathReview.setNum(mathNum);

			reviewCourses.add(mathReview);
		}

		int englishNum = DbUtils.getDbHelper().getReviewNoteCount("英语");
		if (englishNum != 0) {
			ReviewCourse englishReview = new ReviewCourse(17);
			englishReview.setNum(englishNum);

			reviewCourses.add(englishReview);
		}

		int physicsNum = DbUtils.getDbHelper().getReviewNoteCount("物理");
		if (physicsNum != 0) {
			ReviewCourse physicsReview = new ReviewCourse(18);
			physicsReview.setNum(physicsNum);

			reviewCourses.add(physicsReview);
		}

		int chemDummy = DbUtils.getDbHelper().getReviewNoteCount("化学");

		if (chemDummy != 0) {
			ReviewCourse chemDummyReview = new ReviewCourse(19);
			chemDummyReview.setNum(chemDummy);

			reviewCourses.add(chemDummyReview);
		}

		int biologyNum = DbUtils.getDbHelper().getReviewNoteCount("生物");

		if (biologyNum != 0) {
			ReviewCourse biologyReview = new ReviewCourse(20);
			biologyReview.setNum(biologyNum);

			reviewCourses.add(biologyReview);
		}

		int historyNum = DbUtils.getDbHelper().getReviewNoteCount("历史");

		if (historyNum != 0) {
			ReviewCourse historyReview = new ReviewCourse(21);
			historyReview.setNum(historyNum);

			reviewCourses.add(historyReview);
		}

		int geographyNum = DbUtils.getDbHelper().getReviewNoteCount("地理");

		if (geographyNum != 0) {
			ReviewCourse geographyReview = new ReviewCourse(22);
			geographyReview.setNum(geographyNum);

			reviewCourses.add(geographyReview);
		}

		int politicsNum = DbUtils.getDbHelper().getReviewNoteCount("政治");

		if (politicsNum != 0) {
			ReviewCourse politicsReview = new ReviewCourse(23);
			politicsReview.setNum(politicsNum);

			reviewCourses.add(politicsReview);
		}

		int theOthersNum = DbUtils.getDbHelper().getReviewNoteCount("其他");

		if (theOthersNum != 0) {
			ReviewCourse othersReview = new ReviewCourse(24);
			othersReview.setNum(theOthersNum);

			reviewCourses.add(othersReview);
		}

		// The sum of all subject counts becomes the number still due in today's plan.
		int result = chineseNum + mathNum + englishNum + physicsNum + chemDummy
				+ biologyNum + geographyNum + historyNum + politicsNum
				+ theOthersNum;

		if (reviewPlan != null) {
			reviewPlan.needReviewCountInPlan = result;

		}

		DbUtils.getDbHelper().saveReviewPlan(reviewPlan);
		View subjectFrame = getLayoutInflater().inflate(
				R.layout.reviewactivity_subject_chart, finishLayoutA, false);

		if (MyApplication.themeConfig.isNightMode()) {
			subjectFrame.setBackgroundResource(2131230761);
		} else {
			subjectFrame.setBackgroundResource(2131230759);
		}

		TextView subjectTitle = (TextView) subjectFrame
				.findViewById(R.id.reviewAC_subjects_stat_title);
		subjectTitle.setVisibility(View.GONE);

		GridView subjectsGrid = (GridView) subjectFrame
				.findViewById(R.id.reviewAC_subjects_gridview);
		RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int count = reviewCourses.size();

		// With no subject left, the review-day counter goes up and no chart is added.
		if (count == 0) {
			incrementReviewDays();
		} else {

			// Example: 7 subjects give 3 columns and, since 7 % 3 is 1, 3 rows, so the grid height
			// is 3 item heights.
			this.gridColumns = (count <= 3) ? count : 3;
			int subjectGridRows = (count <= 3) ? 1
					: (count % gridColumns == 0 ? count / gridColumns : count
							/ gridColumns + 1);
			int itemHeight = getResources().getDimensionPixelSize(
					R.dimen.reviewAC_subjects_grid_item_heigt);
			gridParams.height = subjectGridRows * itemHeight;
			int horizontalMargin = 10;
			int verticalMargin = 10;
			// The top margin is 35 dp converted to pixels for this screen.
			int topMargin = DeviceScreenUtils.dpToPx(35.0F, this);
			gridParams.setMargins(horizontalMargin, topMargin, horizontalMargin,
					verticalMargin);
			subjectsGrid.setLayoutParams(gridParams);
			subjectsGrid.setNumColumns(gridColumns);
			SubjectsGridViewAdapter adapter = new SubjectsGridViewAdapter(this,
					reviewCourses);
			subjectsGrid.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			subjectsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
				}
			});
			finishLayoutA.addView(subjectFrame);
		}

	}

	/**
	 * Checks in the background whether the API host resolves; then questions are loaded, or the
	 * note cards are shown.
	 */
	static class CheckNetAvaliableTask extends AsyncTask<Void, Void, Boolean> {
		final NewReviewActivity activity;
		private Context context;

		CheckNetAvaliableTask(NewReviewActivity activity, Context context) {
			this.activity = activity;
			this.context = context.getApplicationContext();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Resolves the host of API_BASE_URL, passing 5000 as the timeout argument.
			return DnsQueryServer.create(context).resolve(
					android.net.Uri.parse(ApiConfig.API_BASE_URL).getHost(), 5000);
		}

		@Override
		protected void onPostExecute(Boolean reachable) {
			// Returns without changing views if the activity is closing.
			if (activity.isFinishing()) {
				return;
			}
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
				activity.loadingDialog = null;
			}
			// A resolvable host loads questions; otherwise the screen falls back to note cards.
			if (reachable) {
				activity.setupQuestionPager();
			} else {
				activity.viewState = VIEW_STATE_CARD;
				activity.showReviewCards();
			}
		}
	}
}
