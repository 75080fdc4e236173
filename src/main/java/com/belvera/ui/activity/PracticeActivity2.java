/*
 * Runs a practice session. onCreate reads the course, profile and book fields from the intent,
 * then asks the server for the questions tied to the wiki_ids extra. When they arrive, the passed
 * wiki list is grouped per question and the pager adapter is attached again. Pages change only
 * through showNextQuestion, which plays a chime. openResultPage uploads the question infos and
 * opens PracticeResultActivity2 with the counts, wiki groups and results. Lifecycle and screen
 * events track focus, and onStop schedules a reminder through messageHandler; onResume, unlock and
 * onDestroy cancel it.
 */
package com.belvera.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.http.EmptyCallback;
import com.belvera.http.RequestCallback;
import com.belvera.http.api.QuestionApi;
import com.belvera.module.QuestionModel;
import com.belvera.module.QuestionResult;
import com.belvera.module.Wiki;
import com.belvera.ui.widget.NoScrollViewPager;
import com.belvera.ui.widget.headsup.HeadsUp;
import com.belvera.ui.widget.headsup.HeadsUpBuilder;
import com.belvera.ui.widget.headsup.HeadsUpManager;
import com.belvera.util.LogUtils;
import com.belvera.util.NetworkUtils;
import com.belvera.util.NotificationTextUtils;
import com.belvera.util.ToastUtils;
import com.belvera.util.ViewPagerHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PracticeActivity2 extends BaseActivity  {

	/**
	 * Read in setupActionBar rather than onCreate, and passed on to the result page as chapter_id.
	 */
	private int chapterId;

	private int profileId;
	private String profileName;
	NoScrollViewPager viewPager;
	/**
	 * Chooses between a system notification, on true, and a heads-up view, on false, in
	 * showNotification and cancelNotification.
	 */
	private boolean isMiDevice = false;//是不是小米手机
	private SoundPool soundPool;
	private int soundId;
	private int bookVersion;
	/**
	 * Cleared by openResultPage and onBackPressed so onStop schedules nothing; set back to true on
	 * every onResume.
	 */
	private boolean shouldNotify = true;
	//是否显示了通知
	boolean notificationSuppressed = false;
	/**
	 * Assigned only when a heads-up is first shown; until then cancelNotification skips the
	 * heads-up branch.
	 */
	private HeadsUpManager headsUpManager;
	/**
	 * True from onResume until onPause, onStop or back; while true, showNotification only logs.
	 */
	private boolean hasFocus = true;
	private String chapterName = "";  //章节的名字
	private String setName = "";
	int pendingCount = 0;
	

	int spareCount = 0;

	/**
	 * Incremented by showNextQuestion for each correct answer and sent to the result page as
	 * right_question_count.
	 */
	private int rightQuestionCount = 0;
	
	boolean flagReady = true;

	/**
	 * Replaced wholesale by the server response in loadWikis; buildWikiGroups walks it in order,
	 * so wikiGroups entry i matches question i.
	 */
	ArrayList<QuestionModel> questionModels  = null;
	private PagerAdapter pagerAdapter;
	/**
	 * Filled by the submitAnswers callback; openResultPage sends its size as the total, which is 0
	 * if that callback has not run yet.
	 */
	private ArrayList<QuestionResult> questionResults = new ArrayList<QuestionResult>();
	
	/**
	 * Serialized whole by uploadResults, and reduced to its ids by submitAnswers.
	 */
	private ArrayList<PracticeActivity2$QuestionInfo> questionInfos = new ArrayList<PracticeActivity2$QuestionInfo>();
	private ArrayList<Integer> questionIdList = new ArrayList<Integer>();
	private int courseId;
	private int tagId;

    ArrayList<Wiki> pendingWikis = new ArrayList<Wiki>();
	ArrayList<ArrayList<Wiki>> wikiGroups = new ArrayList<ArrayList<Wiki>>();// 每道题关联的Wiki
    private ArrayList<Wiki> wikiList;//列表Wiki的信息
    TextView titleView;
    private ArrayList<Wiki> currentWikis = new ArrayList<Wiki>();
    /**
     * Receives every group in wikiGroups after grouping and is sent to the result page as
     * all_question_relate_wiki.
     */
    private ArrayList<ArrayList<Wiki>> allRelatedWikis = new ArrayList<ArrayList<Wiki>>();
    /**
     * Holds the raw wiki_ids extra as sent in the question request.
     */
    private String wikiIds;
    /**
     * Sent by submitAnswers as a JSON array of strings.
     */
    ArrayList<String> wikiIdList = new ArrayList<String>();
    /**
     * Registered in onResume and unregistered in onDestroy; ACTION_SCREEN_OFF is in the filter but
     * matches neither branch.
     */
    protected BroadcastReceiver screenReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without an action are ignored, so the equals calls below never see null.
			if (intent == null || intent.getAction() == null) {
				return;
			}
			// Unlocking lifts suppression and removes any reminder already shown; screen-on alone
			// sets suppression, so a reminder that falls due while the lock screen is up is
			// skipped.
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				notificationSuppressed = false;
				cancelNotification();
				LogUtils.log(PracticeActivity2.this, "set notificationSuppressed true");
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				LogUtils.log(PracticeActivity2.this, "set notificationSuppressed false");
				notificationSuppressed = true;
			}
		}

	};
	AlertDialog.Builder alertBuilder;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake for as long as this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main_question);//加载视图
		setupActionBar();
		hasFocus = true;
		viewPager = (NoScrollViewPager)findViewById(R.id.activity_main_question_viewPager);
		// Swiping is off, so pages move only through setCurrentItem in showNextQuestion.
		viewPager.setNoScroll(true);
		questionModels = new ArrayList<QuestionModel>();
        // wikiList must be set before loadWikis, because its callback matches the questions
        // against this list.
        wikiList = (ArrayList<Wiki>) getIntent().getSerializableExtra("wiki_list");
		courseId = getIntent().getIntExtra("course_id", 0);
		tagId = getIntent().getIntExtra("tag_id",0);
		setName = getIntent().getStringExtra("set_name");
		bookVersion = getIntent().getIntExtra("book_version", 0);
		profileId = getIntent().getIntExtra("profile_id", 0);
		profileName = getIntent().getStringExtra("profile_name");
        // loadWikis returns at once; the adapter is attached here and attached again by
        // buildWikiGroups once the questions arrive.
        loadWikis();
        pagerAdapter = new KidsPagerAdapter(PracticeActivity2.this);
		viewPager.setAdapter(pagerAdapter);
		
		new ViewPagerHelper(PracticeActivity2.this).init(viewPager);
		// Keeps up to 100 pages on each side of the current one alive instead of rebuilding them.
		viewPager.setOffscreenPageLimit(100);
		flagReady = true;

        // Any model string containing "MI", for example "MI 6", selects the system notification
        // path.
        if(android.os.Build.MODEL.contains("MI")){
            isMiDevice = true;
        }else{
            isMiDevice = false;
        }

	}

	
	/**
	 * Installs a custom title TextView coloured for day or night mode, and reads chapterName and
	 * chapter_id from the intent for later use by openResultPage.
	 */
	@SuppressWarnings("deprecation")
	public void setupActionBar(){
		ActionBar actionBar = getSupportActionBar();
		setActionBarStyle(actionBar, MyApplication.appConfig.isDayMode());
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		
		titleView = new TextView(this,null);
		titleView.setId(R.id.practicetextview);
		
		if(MyApplication.appConfig.isDayMode()){
			titleView.setTextColor(getResources().getColor(R.color.purple_highlight));
		}else{
			titleView.setTextColor(getResources().getColor(R.color.night_highlight));
		}
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setClickable(true);
		// setPadding takes raw pixels, so this padding does not scale with screen density.
		titleView.setPadding(25, 0, 32, 0);
		
		chapterName = getIntent().getStringExtra("chapterName");
		chapterId = getIntent().getIntExtra("chapter_id", 0);
		
		actionBar.setCustomView(titleView);
	}
	
	/**
	 * Inflates the action bar menu and styles its feedback action view by theme; tapping it opens
	 * a dialog with cancel and save buttons.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.action_bar_question, menu);
		//反馈按钮的字体颜色随主题变化
		MenuItem menuItem = menu.findItem(R.id.question_submit_feedback);
		TextView feedbackButton = (TextView) menuItem.getActionView().findViewById(R.id.submit_feedback_textview);
        if(MyApplication.appConfig.isDayMode()){
    		feedbackButton.setTextColor(getResources().getColor(R.color.purple_textview));
    		feedbackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }else{
    		feedbackButton.setTextColor(getResources().getColor(R.color.night_textview));
    		feedbackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
		
        feedbackButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击提交评论，提交评论数据到服务器
				final Dialog dialog = new Dialog(PracticeActivity2.this);
				// The dialog is shown first and its window content replaced afterwards; the
				// buttons are then looked up in that replaced layout.
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.submit_feedback_view);
				LinearLayout layout = (LinearLayout) window.findViewById(R.id.submit_feedback_save_cancel_view);

				OnClickListener buttonListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						int id = v.getId();
						switch (id) {
						case R.id.cancel_button:
							dialog.dismiss();
							break;
						case R.id.save_button:
							// Save submits with mark 1 and closes the dialog regardless of
							// outcome; submitFeedback itself toasts when the text is empty.
							submitFeedback(1);
							dialog.dismiss();
							break;
						}
					}
				};
				layout.findViewById(R.id.cancel_button).setOnClickListener(buttonListener);
				layout.findViewById(R.id.save_button).setOnClickListener(buttonListener);
				
			}
		});
		

		// Returning true lets the inflated menu be displayed.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Requests the questions for the wiki_ids extra behind a loading view; without network it only
	 * shows a toast, and the pager stays empty.
	 */
	private void loadWikis() {
		if (NetworkUtils.isAvailable()) {
			showLoading("");
			//加载网络数据
			wikiIds = getIntent().getStringExtra("wiki_ids");
			QuestionApi.getQuestionsByWikiIds(wikiIds, new RequestCallback<ArrayList<QuestionModel>>() {

				@Override
				protected void successful(ArrayList<QuestionModel> obj) {
					// The new list replaces the old one before grouping, because buildWikiGroups
					// iterates questionModels.
					questionModels.clear();
					questionModels = obj;
					buildWikiGroups();
					dismissLoading();
					
				}

				@Override
				protected void failed(String msg) {
					// On failure the server message is toasted and the pager keeps whatever it
					// had.
					dismissLoading();
					ToastUtils.show(msg);
				}
			});

			
		} else {
			ToastUtils.show("网络异常");
		}
	}

	 //跳转下一页试题
	final void showNextQuestion(String wikiId, boolean isRight, int mark) {
		
		// Counts a correct answer, then after 400 ms plays the chime and jumps to page mark. mark
		// is an absolute index, not an offset: passing 3 shows the fourth page.
		MobclickAgent.onEvent(this, "next_question");
		if (isRight) {
			rightQuestionCount++;
		}
		// Created on first use with up to 5 simultaneous streams and released in onDestroy.
		if (soundPool == null) {
			soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		}
		// A new sample is loaded on every call and soundId overwritten; SoundPool.load returns
		// before decoding finishes, and playback runs in the delayed runnable.
		soundId = soundPool.load(this, R.raw.dingdong, 1);
		final int nextPage = mark;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				playSound();
				viewPager.setCurrentItem(nextPage);
			}
		}, 400);
	}
	
	/**
	 * Plays at full left and right volume, priority 0, no loop, normal rate; soundPool must
	 * already exist, which showNextQuestion ensures.
	 */
	final void playSound() {
		soundPool.play(soundId, 1, 1, 0, 0, 1);
	}

	/**
	 * Sends the question ids and wikiIdList as JSON arrays, for example [12,15] and ["3","9"], and
	 * keeps the returned results for the result page.
	 */
	protected void submitAnswers() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (PracticeActivity2$QuestionInfo queInfo : questionInfos) {
			list.add(queInfo.questionId);
		}
		Gson gson = new Gson();
		String questionIds = gson.toJson(list);
		String wikiIds = gson.toJson(wikiIdList);
		showLoading(null);
		QuestionApi.submitAnswers(wikiIds,questionIds, new RequestCallback<ArrayList<QuestionResult>>() {

			@Override
			protected void successful(ArrayList<QuestionResult> obj) {
				dismissLoading();
				// Replaces the whole list, so the result page's total reflects only the latest
				// response.
				questionResults = (ArrayList<QuestionResult>) obj;
			}

			@Override
			protected void failed(String msg) {
				dismissLoading();
				ToastUtils.show(msg);
			}
		});	
	}
	
	//打开试题结果的界面
	protected void openResultPage() {
		// Turned off before leaving, because onStop runs once the result screen covers this one
		// and would otherwise schedule a reminder.
		shouldNotify = false;
		//点击后就再不提醒了
		uploadResults();
		// PracticeResultActivity2.onCreate reads these extras under the same keys, queston_results
		// included.
		Intent intent = new Intent(this, PracticeResultActivity2.class);
		// The total is the number of results returned by submitAnswers, not the number of
		// questions loaded.
		intent.putExtra("total_question_count", questionResults.size());
		//总的题目数
		intent.putExtra("right_question_count", rightQuestionCount);
		//正确的个数
		intent.putExtra("all_question_relate_wiki", allRelatedWikis);
		//所有的关联的题目
		intent.putExtra("chapter_name", chapterName);
		intent.putExtra("set_name", setName);
		intent.putExtra("chapter_id", chapterId);
		intent.putExtra("queston_results", questionResults);
		intent.putExtra("course_id", courseId);
		intent.putExtra("tag_id", tagId);
		intent.putExtra("profile_id", profileId);
		intent.putExtra("profile_name", profileName);
		intent.putExtra("book_version", bookVersion);
		startActivity(intent);
	}

	/**
	 * Posts questionInfos as JSON, for example [{"question_id":7}]; the empty callback ignores the
	 * outcome.
	 */
	private void uploadResults() {
		QuestionApi.uploadPracticeRecords(new Gson().toJson(questionInfos), new EmptyCallback());
	}

	/**
	 * For each question, in order, collects the wikis in wikiList whose id appears among its
	 * related_wiki strings, keeping wikiList order. Example: related_wiki ["3","9"] with wikiList
	 * ids 9, 4, 3 gives the group [wiki 9, wiki 3].
	 */
	public void buildWikiGroups() {
		for (QuestionModel pendingQuestion : questionModels) {
			String[] relatedWickIds = pendingQuestion.related_wiki;
			ArrayList<Wiki> wikis = new ArrayList<Wiki>();
			for (Wiki wiki : wikiList) {
				for (int i = 0; i < relatedWickIds.length; i++) {
					// Integer.valueOf parses the string and unboxes for ==; a non-numeric id
					// throws NumberFormatException.
					if (wiki.wikiId == Integer.valueOf(relatedWickIds[i])) {
						wikis.add(wiki);
						// Stops at the first matching id, so a wiki is added at most once per
						// group even if its id is repeated.
						break;
					}
				}
			}
			// Groups pile up across calls, since wikiGroups is not cleared here.
			wikiGroups.add(wikis);
		}
		if(wikiGroups.size() > 0){
			allRelatedWikis.addAll(wikiGroups);
		}
		// Re-attaching the adapter makes the pager rebuild its pages from the loaded questions.
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();//注册广播接收器
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenReceiver, filter);
		// Coming back to the screen removes any reminder already shown.
		cancelNotification();
		
		hasFocus = true;
		// Re-enables the reminder that openResultPage or back may have turned off.
		shouldNotify = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		hasFocus = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		hasFocus = false;
		// 失去焦点后延时弹出通知
		if (shouldNotify) {
			// A what-1 message reaches messageHandler after 10 seconds, which checks suppression
			// and finishing again before showing anything.
			LogUtils.log(this, "show Notify");
			Message message = new Message();
			message.what = 1;
			messageHandler.sendMessageDelayed(message, 10 * 1000);
			
		}
	}

	@Override
	public void onBackPressed() {
		// Turns off the reminder, so leaving through back does not schedule one in onStop.
		super.onBackPressed();
		hasFocus = false;
		shouldNotify = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onResume, clears any reminder, and frees the SoundPool
		// if one was created.
		unregisterReceiver(screenReceiver);
		cancelNotification();
		if (soundPool != null) {
			soundPool.release();
		}
	}

	/**
	 * Handles what 1 by showing the reminder unless suppressed or finishing, and what 2 by
	 * cancelling it; it runs on the thread that created the activity.
	 */
	private Handler messageHandler = new Handler() {// 通知栏的延时消息

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (notificationSuppressed || isFinishing()) {
					LogUtils.log(PracticeActivity2.this, "not need show Notifaction");
				} else {
					showNotification();
					LogUtils.log(PracticeActivity2.this, "need show Notifaction");
				}
				break;
			case 2:
				cancelNotification();
				break;
			default:
				break;
			}
		}
	};

	//显示通知：小米手机用系统通知栏，其他手机用悬浮通知
	final void showNotification() {
		// Shows nothing while suppressed, finishing, or focused.
		if (!notificationSuppressed && !isFinishing()) {
			if(hasFocus){
				LogUtils.log(PracticeActivity2.this, "activity has focus, so not need show Notifaction");
			}else{
				
				//通知的文字
				ArrayList<String> infoList = NotificationTextUtils.getTexts();
				// The content intent reopens this activity with SINGLE_TOP, so an instance already
				// on top is reused; request code 0 with FLAG_UPDATE_CURRENT keeps a single
				// PendingIntent.
				Intent intent = new Intent(PracticeActivity2.this,	PracticeActivity2.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				if(isMiDevice){//小米手机
					// Uses id 17, the id cancelNotification cancels; infoList must hold at least
					// two strings, used as the title and the text.
					NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							nm.notify(17, new NotificationCompat.Builder(PracticeActivity2.this)
							.setAutoCancel(true)
							.setTicker(infoList.get(0))//设置status bar的文本
							.setContentTitle(infoList.get(0))
							.setContentText(infoList.get(1))
							.setSmallIcon(R.drawable.action_bar_icon)
							.setWhen(System.currentTimeMillis())
							.setContentIntent(pendingIntent)
							.setDefaults(Notification.DEFAULT_ALL)
							.build());
				}else{
					// The manager is kept in the field so cancelNotification can clear its
					// heads-ups later.
					headsUpManager = HeadsUpManager.getInstance(getApplication());
					HeadsUpBuilder headsUpBuilder = new HeadsUpBuilder(this);
					headsUpBuilder.setType(5).setIcon(R.drawable.action_bar_icon).setContentIntent(pendingIntent)
							.setFullScreenIntent(pendingIntent, false).setTitle(infoList.get(0)).setText(infoList.get(1));
					HeadsUp headsUpItem = headsUpBuilder.build();
					// A sticky heads-up does not go away by itself, so a what-2 message below
					// removes it after 6 seconds.
					headsUpItem.setSticky(true);
					headsUpManager.show(17, headsUpItem);
					Message message = new Message();
					message.what = 2;
					messageHandler.sendMessageDelayed(message, 6 * 1000);
				}
			}
		} else {
			LogUtils.log(PracticeActivity2.this, "not need show Notifaction");
		}
	}

	/**
	 * Mirrors the branch in showNotification: it cancels id 17 on MI devices, and otherwise every
	 * heads-up held by the manager.
	 */
	final void cancelNotification() {
		if(isMiDevice){//小米手机
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(17);
		}else{
			if (headsUpManager != null) {
				headsUpManager.cancelAll();
			}
		}
	}


	/**
	 * 提交反馈信息
	 */
	public void submitFeedback(int mark) {
		// The text comes from feedbackView when it is set; otherwise it stays empty.
		String feedback = "";
		if(feedbackView != null){
		    feedback = feedbackView.getText().toString();
		}
		// Empty or null text only toasts and sends nothing; otherwise the text is sent with mark
		// and courseId.
		if(feedback == null || feedback.equals("")){
			ToastUtils.show("反馈内容不能为空");
		}else{
			//用户反馈
			QuestionApi.submitFeedback(mark, this.courseId, feedback, new RequestCallback<ArrayList<QuestionResult>>() {

				@Override
				protected void successful(ArrayList<QuestionResult> obj) {
					dismissLoading();
					ToastUtils.show("感谢您宝贵建议!");
				}

				@Override
				protected void failed(String msg) {
					dismissLoading();
					ToastUtils.show(msg);
				}
			});	
		}
	}
	/**
	 * When null, submitFeedback treats the feedback as empty.
	 */
	TextView feedbackView;
}
