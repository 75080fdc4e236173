/*
 * Shows a list of note collections under a daily review card, with a search box, a sync menu item
 * and a floating button that expands into two options. On each resume it rebuilds the review card
 * from per-subject note counts in the local database, saves today's ReviewPlan, attaches the list
 * adapter and reloads the collections filtered by CourseAssembleDialog.courseFilter, a static
 * value shared with that dialog and reset in onDestroy. The sync item's look follows
 * RequestQueue's static state, both when the menu is built and when a "synFinish" broadcast
 * arrives. A photo taken from the right option, or an image that is picked and cropped, ends in
 * onActivityResult, which hands the file path to AddOrEditNodeActivity. Back presses first close
 * the search view or the expanded menu, and otherwise need a second press within two seconds to
 * exit.
 */
package com.belvera.ui.activity;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.UserApis;
import com.belvera.module.Course;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.ReviewCourse;
import com.belvera.module.ReviewPlan;
import com.belvera.ui.adapter.NoteAskAnswerAdapter;
import com.belvera.ui.adapter.NoteAssembleAdapter;
import com.belvera.ui.adapter.SubjectsGridViewAdapter;
import com.belvera.ui.widget.CountView;
import com.belvera.ui.widget.dialog.CourseAssembleDialog;
import com.belvera.utils.DateUtil;
import com.belvera.utils.DeviceScreenUtils;
import com.belvera.utils.EditAvatarUtils;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.RequestQueue;
import com.belvera.utils.ToastUtils;
import com.belvera.utils.UiUtilities;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MainPageActivity extends BaseActivity implements View.OnClickListener,
		SearchView.OnCloseListener, SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
	
	private SearchView searchView;
	MenuItem syncMenuItem; // 同步菜单项

	private AlphaAnimation showAnimation;
	private AlphaAnimation hideAnimation;
	private AlphaAnimation fadeInAnimation;

	private PropertyValuesHolder scaleXHolder;
	private PropertyValuesHolder scaleYHolder;
	private ValueAnimator leftButtonAnimator;
	private ValueAnimator rightButtonAnimator;

	/**
	 * Screen x and y of each option button, captured once in initAnimations; every animator frame
	 * lays the button out at the stored x and an animated y.
	 */
	private int[] leftButtonLocation = new int[2];
	private int[] rightButtonLocation = new int[2];

	/**
	 * Set by toggleMenu when it expands and cleared when it collapses; onKeyDown reads it so that
	 * a back press closes the menu instead of counting toward exit.
	 */
	private boolean isMenuExpanded;

	private Animation expandAnimation;
	private Animation collapseAnimation;

	ListView noteListView;

	private ListView searchResultListView;
	private NoteAssembleAdapter assembleAdapter;
	private NoteAskAnswerAdapter searchAdapter;

	private View reviewHeaderView;
	private CountView reviewedCountView;
	private CountView checkInCountView;
	private CountView totalCountView;
	private TextView checkInButton;
	private View titleHeaderView;
	View rightOptionButton; // 右下按钮
	View leftOptionButton;
	private View menuContainer;
	private View overlayButton;
	
	private View guideView;
	
	/**
	 * Backing list shared with assembleAdapter; refreshNoteAssembles clears and refills it in
	 * place, so the adapter only needs notifyDataSetChanged.
	 */
	private ArrayList<NoteAssemble> assembles = new ArrayList<NoteAssemble>();

	/**
	 * Backing list for searchAdapter, also cleared and refilled in place by the search callbacks.
	 */
	private ArrayList<Note> searchResults = new ArrayList<Note>();

	View menuButton; // 主按钮
	/**
	 * Image file shared by capture and crop: the camera writes into it, cropAvatar replaces it
	 * with a new file for the crop output, and onActivityResult reads its path.
	 */
	File avatarFile;
	private boolean initialFlag = true; // 页面初始化标志
	private boolean isNewPlan = true; // 是否当天新复习计划
	/**
	 * First visible list row, recorded when scrolling comes to rest and restored by
	 * refreshNoteAssembles so a reload keeps the user's place.
	 */
	int selectedPosition = 0;
	private TextView titleText;
	View titleLayout; // 展开规划的按钮
	private int todayReviewCount = 0; // 当天已复习数
	private int checkInDays = 0; // 连续打卡天数
	/**
	 * Static and public; in this class it is only reset to false in onResume after the data has
	 * been reloaded.
	 */
	public static boolean needReload; // 是否需要重新加载数据

	private TextView reviewSettingsButton;
	private TextView actionBarTitle;
	private TextView checkInView;
	private TextView checkInDoneText;
	private Menu optionsMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_main_page);
		
		// The update check runs only when the configured API base URL equals this one fixed
		// address; builds using any other server skip it.
		if (ApiConfig.API_BASE_URL.equals("http://api.notes.example/")){
			UmengUpdateAgent.update(this);
		}
		setupActionBar();

		// initViews assigns menuButton and noteListView, which toggleMenu and the header code use
		// later.
		initViews();

		UserApis.registerPush(null);

		showGuideIfNeeded();
		
		initAnimations();

		// Makes the action bar show its overflow button; see disablePermanentMenuKey.
		disablePermanentMenuKey();
		
		// Stores in the "guide" preferences that the app has been opened; the guide overlay uses a
		// separate key in the same file.
		markFirstUseDone();
		
		// Cached count of consecutive check-in days; the review-done card reads the current user's
		// value again instead of using this one.
		checkInDays = UserApis.getCurrentUser().check_in_days;
	}

	private void markFirstUseDone(){
		SharedPreferences mSharedPreferences = getSharedPreferences("guide",
				MODE_PRIVATE);
		mSharedPreferences.edit().putBoolean("first_use", false).commit();
	}
		
	// 动画定义和目标对象位置
	private void initAnimations() {
		// Scale animation
		scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f);
		scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f);

		// 主按钮展开收起的动画
		showAnimation = new AlphaAnimation(0f, 1f);
		hideAnimation = new AlphaAnimation(1f, 0f);

		// The main button fades over 300 ms while the option buttons fade in over 600 ms, so they
		// finish appearing after the main button.
		showAnimation.setDuration(300L);
		hideAnimation.setDuration(300L);

		// 其他按钮在主按钮展开后淡入动画
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(600L);

		// 选项按钮定义
		rightOptionButton = (View) findViewById(R.id.button_option_right);
		// The option buttons and the menu container are looked up here, not in initViews, so
		// toggleMenu works only after initAnimations has run.
		leftOptionButton = (View) findViewById(R.id.button_option_left);
		menuContainer = (View) findViewById(R.id.template_review_button_container);
		overlayButton = findViewById(R.id.template_review_overlay_button);

		// 蒙板显示或隐藏动画
		expandAnimation = AnimationUtils.loadAnimation(this,
				R.anim.anim_template_menu_expand);
		collapseAnimation = AnimationUtils.loadAnimation(this,
				R.anim.anim_template_menu_collapse);
		// These durations override the ones in the animation resources, which keeps the overlay in
		// step with the 300 ms button fade.
		expandAnimation.setDuration(300L);
		collapseAnimation.setDuration(300L);

		// 点击蒙板收起菜单
		overlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toggleMenu();
			}
		});

		// 左侧选项按钮
		leftOptionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the review screen with a slide-up transition and then collapses the menu
				// behind it.
				Intent intent = new Intent(MainPageActivity.this,
						NewReviewActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_up_open,
						R.anim.slide_down_close);
				toggleMenu();
			}
		});

		// 右侧选项按钮：拍照
		rightOptionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toggleMenu();
				// A new file is created for each capture and passed as EXTRA_OUTPUT so the camera
				// writes the full image there; request code 1000 sends the result to the matching
				// case in onActivityResult.
				avatarFile = EditAvatarUtils.createAvatarFile();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarFile));
				startActivityForResult(intent, 1000);
			}
		});

		// Compute the right and left options button offset.
		leftOptionButton.getLocationOnScreen(leftButtonLocation);
		// The positions are read only once, here, and every later run of the animators reuses
		// these numbers.
		rightOptionButton.getLocationOnScreen(rightButtonLocation);

		// Slides the button from 100 px below its recorded y up to that y over 500 ms; for
		// example, a recorded y of 1500 starts the button at 1600 and ends it at 1500.
		rightButtonAnimator = ValueAnimator.ofFloat(rightButtonLocation[1] + 100,
				rightButtonLocation[1]);
		rightButtonAnimator.setTarget(rightOptionButton);
		rightButtonAnimator.setDuration(500);
		rightButtonAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// Calls layout directly with the measured size, which moves the button on
						// each frame without asking for a layout pass.
						rightOptionButton.layout(rightButtonLocation[0],
								((Float) animation.getAnimatedValue()).intValue(),
								rightButtonLocation[0]
										+ rightOptionButton.getMeasuredWidth(),
								((Float) animation.getAnimatedValue()).intValue()
										+ rightOptionButton.getMeasuredHeight());
					}

				});

		// Same slide as the right button, applied to the left one.
		leftButtonAnimator = ValueAnimator.ofFloat(leftButtonLocation[1] + 100,
				leftButtonLocation[1]);
		leftButtonAnimator.setTarget(leftOptionButton);
		leftButtonAnimator.setDuration(500);
		leftButtonAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						leftOptionButton.layout(leftButtonLocation[0],
								((Float) animation.getAnimatedValue()).intValue(),
								leftButtonLocation[0]
										+ leftOptionButton.getMeasuredWidth(),
								((Float) animation.getAnimatedValue()).intValue()
										+ leftOptionButton.getMeasuredHeight());
					}

				});

	}
	
	// 主按钮按下后的展开动画
	final void toggleMenu() {
		// The direction comes from the main button's visibility, not from isMenuExpanded: visible
		// means collapse, anything else means expand.
		if (menuButton.getVisibility() == View.VISIBLE) {
			menuContainer.startAnimation(collapseAnimation);
			menuButton.startAnimation(hideAnimation);
			// The buttons become GONE only when the 300 ms fade ends, so they stay on screen while
			// fading out; each collapse sets the listener again, replacing the previous one.
			hideAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					menuButton.setVisibility(View.GONE);
					rightOptionButton.setVisibility(View.GONE);
					leftOptionButton.setVisibility(View.GONE);

				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});
			isMenuExpanded = false;
		} else {
			menuContainer.startAnimation(expandAnimation);
			// setAnimation followed by startNow starts the fades at once, while the property
			// animators slide both option buttons up at the same time.
			menuButton.setAnimation(showAnimation);
			menuButton.setVisibility(View.VISIBLE);
			leftOptionButton.setAnimation(fadeInAnimation);
			rightOptionButton.setAnimation(fadeInAnimation);
			showAnimation.startNow();
			fadeInAnimation.startNow();
			rightButtonAnimator.start();
			leftButtonAnimator.start();
			isMenuExpanded = true;
			leftOptionButton.setVisibility(View.VISIBLE);
			rightOptionButton.setVisibility(View.VISIBLE);

		}
	}

	// 主页面view定义
	private void initViews() {
		noteListView = (ListView) findViewById(R.id.list_notes);
		// The adapter wraps the shared assembles list but is attached to noteListView only in
		// onResume, after refreshReviewCard has added the header views.
		assembleAdapter = new NoteAssembleAdapter(this, assembles,
				"from_assemble");
		searchResultListView = (ListView) findViewById(R.id.list_search_results);
		// Search results stay hidden until the search view reports text.
		searchResultListView.setVisibility(View.GONE);
		menuButton = findViewById(R.id.button_template_review); // 主按钮
		// Clicks go to onClick, which filters out fast repeats before toggling.
		menuButton.setOnClickListener(this);
		noteListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				// The position is saved only when scrolling stops, not on every scroll frame.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					selectedPosition = noteListView.getFirstVisiblePosition();
				} 
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}

	
	private void refreshReviewCard() {
		ArrayList<ReviewCourse> courses = new ArrayList<ReviewCourse>();
		// Today's plan is looked up first so the branch below can tell whether a plan for today
		// already exists.
		ReviewPlan plan = DbUtils.getDbHelper().findReviewPlan(
				DateUtil.today());
		// Each subject's note count is queried, and only a subject with a nonzero count gets a
		// ReviewCourse, so the grid lists only those subjects; each ReviewCourse takes a fixed
		// number per subject.
		int chineseCount = DbUtils.getDbHelper().countNotesByCourse("语文");
		if (chineseCount != 0) {
			ReviewCourse chinese = new ReviewCourse(15);
			chinese.setNum(chineseCount);
			courses.add(chinese);
		}
		int mathCount = DbUtils.getDbHelper().countNotesByCourse("数学");
		if (mathCount != 0) {
			ReviewCourse math = new ReviewCourse(16);
			math.setNum(mathCount);
			courses.add(math);
		}
		int engCount = DbUtils.getDbHelper().countNotesByCourse("英语");
		if (engCount != 0) {
			ReviewCourse eng = new ReviewCourse(17);
			eng.setNum(engCount);
			courses.add(eng);
		}

		int phyCount = DbUtils.getDbHelper().countNotesByCourse("物理");
		if (phyCount != 0) {
			ReviewCourse phy = new ReviewCourse(18);
			phy.setNum(phyCount);
			courses.add(phy);
		}

		int chemCount = DbUtils.getDbHelper().countNotesByCourse("化学");
		if (chemCount != 0) {
			ReviewCourse chem = new ReviewCourse(19);
			chem.setNum(chemCount);
			courses.add(chem);
		}

		int bioCount = DbUtils.getDbHelper().countNotesByCourse("生物");
		if (bioCount != 0) {
			ReviewCourse bio = new ReviewCourse(20);
			bio.setNum(bioCount);
			courses.add(bio);
		}

		int hisCount = DbUtils.getDbHelper().countNotesByCourse("历史");
		if (hisCount != 0) {
			ReviewCourse his = new ReviewCourse(21);
			his.setNum(hisCount);
			courses.add(his);
		}

		int geoCount = DbUtils.getDbHelper().countNotesByCourse("地理");
		if (geoCount != 0) {
			ReviewCourse geo = new ReviewCourse(22);
			geo.setNum(geoCount);
			courses.add(geo);
		}

		int politicCount = DbUtils.getDbHelper().countNotesByCourse("政治");
		if (politicCount != 0) {
			ReviewCourse politic = new ReviewCourse(23);
			politic.setNum(politicCount);
			courses.add(politic);
		}

		int otherCount = DbUtils.getDbHelper().countNotesByCourse("其他");
		if (otherCount != 0) {
			ReviewCourse others = new ReviewCourse(24);
			others.setNum(otherCount);
			courses.add(others);
		}

		// 获取今日待复习数目
		int totalCount = chineseCount + mathCount + engCount +
				phyCount + chemCount + bioCount + geoCount + hisCount + politicCount + otherCount;

		// totalCount is the sum of all ten subject counts. With an existing plan, its needed count
		// is updated and its reviewedCount becomes todayCount; without one, a new plan with
		// nothing reviewed is saved and isNewPlan is set.
		int todayCount = 0;
		if (plan != null) {

			plan.needReviewCountInPlan = totalCount;

			todayCount = plan.reviewedCount;
			DbUtils.getDbHelper().saveReviewPlan(plan);
			isNewPlan = false;
		} else {
			ReviewPlan p = new ReviewPlan();
			p.date = DateUtil.today();
			p.needReviewCountInPlan = totalCount;
			p.reviewedCount = 0;
			p.reviewedCountInPlan = 0;
			DbUtils.getDbHelper().saveReviewPlan(p);
			isNewPlan = true;
			todayCount = 0;
		}

		// Both headers are removed before new ones are added, so repeated calls from onResume
		// replace the card instead of stacking copies; on the first call reviewHeaderView is still
		// null and nothing is removed.
		if (reviewHeaderView != null) {
			noteListView.removeHeaderView(reviewHeaderView);
			noteListView.removeHeaderView(titleHeaderView);
		}
		// The card is chosen from the two counts. Both zero gives the sampling or no-answers card,
		// a positive totalCount gives the subject grid, and zero remaining with some reviewed
		// today gives the done card; for example, totalCount 0 and todayCount 4 selects the done
		// card.
		if (totalCount == 0 && todayCount == 0) { // 尚没有答案
			reviewLabel = "抽背10个";
			ArrayList<Note> pendingNotes = DbUtils.getDbHelper()
					.getPendingReviewNotes();
			// A non-empty pending list selects the reply layout and shows its size; null or empty
			// falls back to the no-answers layout.
			if (pendingNotes != null && pendingNotes.size() > 0) {
				reviewHeaderView = getLayoutInflater().inflate(
						R.layout.view_review_reply, noteListView,
						false);
				TextView replyAboutNotes = (TextView) reviewHeaderView
						.findViewById(R.id.text_reply_about_notes);
				replyAboutNotes.setText(pendingNotes.size() + "");
			} else {
				reviewHeaderView = getLayoutInflater().inflate(
						R.layout.view_review_no_answers, noteListView,
						false);
			}
			// Both layouts must contain button_go_input_answer; its listener opens the review
			// screen.
			reviewHeaderView.findViewById(
					R.id.button_go_input_answer).setOnClickListener(new View.OnClickListener() {
					@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MainPageActivity.this,
							NewReviewActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_up_open, R.anim.slide_down_close);
				}
			});
		} else if (totalCount > 0) { // 有答案但未复习
			reviewLabel = "开始复习";
			reviewHeaderView = getLayoutInflater().inflate(
					R.layout.view_review_header, noteListView,
					false);
			GridView coursesGridView = (GridView) reviewHeaderView
					.findViewById(R.id.gridview_review_subjects);

			RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Columns are capped at three and rows are rounded up: 7 courses give 3 columns and 3
			// rows, and 2 courses give 2 columns and 1 row. courseSize is at least 1 here because
			// a positive total needs a nonzero subject count, so maxColumns is never 0.
			int courseSize = courses.size();
			maxColumns = courseSize > 3 ? 3 : courseSize;
			int rows;
			if (courseSize > 3) { 

				rows = courseSize % maxColumns == 0 ? (courseSize / maxColumns)
						: (courseSize / maxColumns + 1);

			} else {
				rows = 1;

			}
			// The grid gets an explicit height of rows times one item height, so 3 rows of a 100
			// px item make 300 px, with a 35 dp top margin and 10 px on the other sides.
			par.height = rows * getResources().getDimensionPixelSize(R.dimen.grid_item_height);
				par.setMargins(10, DeviceScreenUtils.dpToPx(35, this), 10, 10);
				coursesGridView.setLayoutParams(par);
				coursesGridView.setNumColumns(maxColumns);
			SubjectsGridViewAdapter gridAdapter = new SubjectsGridViewAdapter(
					this, courses);
			coursesGridView.setAdapter(gridAdapter);
			gridAdapter.notifyDataSetChanged();
			coursesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View arg1,
						int position, long arg3) {
					// Sends an analytics event that carries reviewLabel, then opens the review
					// screen for the tapped subject's title.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("type", reviewLabel); 
					MobclickAgent.onEvent(MainPageActivity.this, "5", map);
					Intent intent = new Intent(MainPageActivity.this,
							NewReviewActivity.class);
					intent.putExtra("course_name",
							((ReviewCourse) parent.getItemAtPosition(position))
									.getCourse_title());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_up_open,R.anim.slide_down_close);
				}
				
			});
		} else if (totalCount == 0 && todayCount > 0) { // 本日计划已经完成
			// The check-in flag is keyed by user id and today's formatted date, so a new day, or a
			// different user, shows the check-in button again.
			SharedPreferences mSharedPreferences = getSharedPreferences("reivew_days",
					MODE_PRIVATE);
			boolean check_in_or_not = mSharedPreferences.getBoolean("check_in_or_not_"+UserApis.getCurrentUser().id+"_"+DateUtil.formatDate(new Date()), false);
			reviewHeaderView = getLayoutInflater().inflate(
					R.layout.view_review_done, noteListView, false);
			reviewedCountView = (CountView) reviewHeaderView
					.findViewById(R.id.textview_review_done_count_detail);
			checkInCountView = (CountView) reviewHeaderView
					.findViewById(R.id.textview_check_in__count_detail);
			totalCountView = (CountView) reviewHeaderView
					.findViewById(R.id.textview_all_count_detail);
			checkInButton = (TextView) reviewHeaderView
					.findViewById(R.id.button_checkin);
			checkInDoneText = (TextView) reviewHeaderView.findViewById(R.id.text_item_checkedin);
			checkInView = (TextView) reviewHeaderView.findViewById(R.id.textview_check_in_reminder);

			// The reviewed and check-in numbers use CountView.startCount, while the total is set
			// as plain text.
			reviewedCountView.startCount(todayCount);

			totalCountView.setText(DbUtils.getDbHelper().countAllNotes() + "");
			int checkInCount = UserApis.getCurrentUser().check_in_days;
			checkInCountView.startCount(checkInCount);
			// Without today's flag the button sends clicks to onClick and openCheckIn; with it the
			// button is hidden and a done label is shown.
			if (!check_in_or_not) {
				checkInButton.setOnClickListener(this);
			} else {
				checkInButton.setVisibility(View.GONE);
				checkInDoneText.setVisibility(View.VISIBLE);
			}
			checkInView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(MainPageActivity.this, CheckInActivity.class));
				}
			});
		}
		todayReviewCount = todayCount;
		// Every header layout above must contain button_review_settings, since this lookup runs
		// after whichever branch was taken.
		reviewSettingsButton = (TextView) reviewHeaderView
				.findViewById(R.id.button_review_settings);
		reviewSettingsButton.setOnClickListener(this);
		// Passing false keeps the header from being selectable as a list item.
		noteListView.addHeaderView(reviewHeaderView, null, false);

		// The title header is inflated again on every call, which is why it is removed together
		// with the review header above.
		titleHeaderView = getLayoutInflater().inflate(
				R.layout.view_expand_collasp_header, noteListView, false);
		titleLayout = (LinearLayout) titleHeaderView.findViewById(R.id.expand_select);
		titleText = (TextView) titleHeaderView.findViewById(R.id.title_tv);
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disabled while the dialog is open so repeated taps open no further dialogs;
				// onDismiss and onWindowFocusChanged enable it again.
				titleLayout.setEnabled(false);
				CourseAssembleDialog dialog = new CourseAssembleDialog(MainPageActivity.this);
				Window dialogWindow = dialog.getWindow();
				WindowManager m = getWindowManager();
				WindowManager.LayoutParams p = dialogWindow.getAttributes();
				// The dialog spans the full display width and sits 75 dp down.
				p.width = (int)(m.getDefaultDisplay().getWidth()*1);
				p.y = DeviceScreenUtils.dpToPx(75, MainPageActivity.this);
				dialogWindow.setAttributes(p);
				dialog.show();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// After the dialog closes, the list is reloaded with the new courseFilter;
						// "all" gives the general title, and any other value is put before the
						// title suffix.
						refreshNoteAssembles();
						if (CourseAssembleDialog.courseFilter.equals("all")){
							titleText.setText("我的知识集");
						} else {
							titleText.setText(CourseAssembleDialog.courseFilter + "知识集");
						}
						titleLayout.setEnabled(true);

					}
				});
			}
		});

		noteListView.addHeaderView(titleHeaderView, null, false);
	}
	
	/**
	 * Name of the current review card mode, set in refreshReviewCard and sent with the grid's
	 * analytics event.
	 */
	String reviewLabel;
	@Override
	protected void onResume() {

		// Headers are added here, before setAdapter below, as ListView requires on older
		// platforms; the same adapter is set again on every resume.
		refreshReviewCard();

		noteListView.setAdapter(assembleAdapter);

		refreshNoteAssembles();

		needReload = false;

		IntentFilter filter = new IntentFilter();
		filter.addAction("synFinish");
		// Listens for "synFinish" so the sync icon changes back when a sync ends.
		registerReceiver(syncReceiver, filter);

		// optionsMenu stays null until onCreateOptionsMenu has run, and in that case the menu code
		// sets the icon itself.
		if (optionsMenu != null) { // 同步图标显示
			syncMenuItem = optionsMenu.findItem(R.id.item_option_sync);

			// A running sync shows a progress view in place of the icon; otherwise the icon shows
			// whether unsynced data remains.
			if (RequestQueue.syncing) {
				syncMenuItem.setActionView(R.layout.view_progress_layout);
				syncMenuItem.expandActionView();
			} else {
				if (RequestQueue.hasUnsyncedData()) {
					syncMenuItem.setIcon(R.drawable.ic_toolbar_sync_clipart);
				} else {
					syncMenuItem.setIcon(R.drawable.ic_toolbar_sync);
				}
			}

		}
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change, including when the assemble dialog opens or closes; title
		// and enabled state are refreshed each time, but the list is reloaded only when focus is
		// gained.
		if (CourseAssembleDialog.courseFilter.equals("all")){
			titleText.setText("我的知识集");
		} else {
			titleText.setText(CourseAssembleDialog.courseFilter + "知识集");
		}
		titleLayout.setEnabled(true);
		if (hasFocus) {
			refreshNoteAssembles();
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so onResume can update the sync item later.
		optionsMenu = menu;
		getSupportMenuInflater().inflate(R.menu.main, menu);

		MenuItem searchItem = menu.findItem(R.id.item_option_search);

		// A SearchView is built in code with the action bar's themed context and set as the search
		// item's action view, with this activity receiving its query, close and suggestion
		// callbacks.
		searchView = new SearchView(getSupportActionBar()
				.getThemedContext());
		searchView.setQueryHint(getString(R.string.search_hint));

		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(this);
		searchView.setOnSuggestionListener(this);

		searchItem.setActionView(searchView);
		
		searchItem.setIcon(R.drawable.ic_toolbar_search_custom);

		syncMenuItem = menu.findItem(R.id.item_option_sync);

		if (RequestQueue.syncing) { // 正在同步
			syncMenuItem.setActionView(R.layout.view_progress_layout);
			syncMenuItem.expandActionView();
		} else if (RequestQueue.hasUnsyncedData()) { // 尚有未同步的内容
			syncMenuItem.setIcon(R.drawable.ic_toolbar_sync_clipart);
		} else { // 已经同步完成
			syncMenuItem.setIcon(R.drawable.ic_toolbar_sync);
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false on this
	 * configuration, so hasPermanentMenuKey reports false and the action bar shows an overflow
	 * button; any failure, such as a missing field, is caught and only printed.
	 */
	private void disablePermanentMenuKey() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Checkable items are marked checked before dispatch, and every item, known or not, is
		// reported as handled.
		if (item.isCheckable()) {
			item.setChecked(true);
		}

		switch (item.getItemId()) {
		case R.id.item_option_sync: // 选项菜单中的同步项
			syncMenuItem = item;
			// A sync starts only with a network and pending data: the queue is reset and started,
			// and the progress view stays until syncReceiver replaces it. With nothing pending,
			// the plain icon is restored and a toast says everything is synced.
			if (NetworkUtils.isNetworkAvailable()) {
				if (RequestQueue.hasUnsyncedData()) {
					syncMenuItem.setActionView(R.layout.view_progress_layout);
					syncMenuItem.expandActionView();
					RequestQueue.reset();
					RequestQueue.startSync();
				} else {
					ToastUtils.showToast("当前已经将所有的内容都同步到云端了");
					syncMenuItem.collapseActionView();
					syncMenuItem.setActionView(null);
					syncMenuItem.setIcon(R.drawable.ic_toolbar_sync);
				}
			} else {
				ToastUtils.showToast("当前网络不通,请确认网络通畅再次尝试！");
			}
			break;

		case R.id.item_option_profile:
			startActivity(new Intent(this, ProfileActivity.class));
			break;
		case R.id.item_option_feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Column count of the subject grid, recomputed in refreshReviewCard.
	 */
	private int maxColumns = 3;
	/**
	 * Registered in onResume for "synFinish" and unregistered in onDestroy; it changes the icon
	 * only when no sync is running and the menu item exists.
	 */
	protected BroadcastReceiver syncReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// 菜单尚未创建时没有同步菜单项
			if (!RequestQueue.syncing && syncMenuItem != null) {
				if (RequestQueue.hasUnsyncedData()) {
					syncMenuItem.collapseActionView();
					syncMenuItem.setActionView(null);
					syncMenuItem.setIcon(R.drawable.ic_toolbar_sync_clipart);
				} else {
					syncMenuItem.collapseActionView();
					syncMenuItem.setActionView(null);
					syncMenuItem.setIcon(R.drawable.ic_toolbar_sync);
				}
			}
		}
	};

	private void refreshNoteAssembles() {
		// Without a current user it logs out and returns, leaving the list unchanged.
		if (UserApis.getCurrentUser() == null) {
			HttpApiBase.logout(true);
			return;
		}
		assembles.clear();
		if (CourseAssembleDialog.courseFilter.equals("all")) {
			assembles.addAll(DbUtils.getDbHelper().getAllAssembles());
		} else {
			ArrayList<NoteAssemble> allAssembles = DbUtils.getDbHelper().getAllAssembles();
			for (NoteAssemble assemble : allAssembles) {
				// Each assemble's course id is turned into a Course whose title is compared with
				// the filter, so the filter has to match a course title exactly.
				if (new Course(assemble.getCourseId()).getCourse_title().equals(CourseAssembleDialog.courseFilter))
					assembles.add(assemble);
			}

		}

		// 计算次数
		for (int i = 0; i < assembles.size(); i++) {
			// Two database queries per assemble, so 20 assemblies cost 40 count queries on each
			// reload.
			assembles.get(i).noteAmount = DbUtils.getDbHelper()
					.countNotesInAssemble(assembles.get(i).id);
			assembles.get(i).reviewd_amount = DbUtils.getDbHelper()
					.countReviewedInAssemble(assembles.get(i).id);
		}
		if (assembleAdapter != null) {
			assembleAdapter.notifyDataSetChanged();
		}
		if (noteListView != null) {
			// Restores the row saved by the scroll listener.
			noteListView.setSelection(selectedPosition);
		}
	}

	/************** ActionBar设置 *****************/
	@SuppressWarnings("deprecation")
	private void setupActionBar() {
		// Uses the platform ActionBar with a light gray background and a custom title view.
		ActionBar actionBar = getActionBar();
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#EFEFEF")));
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		// setDisplayOptions replaces every display flag with DISPLAY_SHOW_CUSTOM alone, clearing
		// the title and home flags set just before.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBarTitle = new TextView(this, null);

		// Title color follows the app theme: white in the night theme, black otherwise.
		if (MyApplication.themeConfig.isNightTheme()) {
			actionBarTitle.setTextColor(getResources().getColor(R.color.white));
		} else {
			actionBarTitle
					.setTextColor(getResources().getColor(R.color.black));
		}
		actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		actionBarTitle.setId(R.id.action_bar_title);
		actionBarTitle.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.bg_sherlock_logo, 0, 0, 0);
		actionBarTitle.setGravity(Gravity.CENTER_VERTICAL);
		// Left padding is 16 dp converted to pixels, while right padding is a raw 32 px.
		actionBarTitle.setPadding(DeviceScreenUtils.dpToPx(16, this), 0, 32, 0);
		actionBarTitle.setClickable(true);
		actionBarTitle.setText("");
		actionBar.setCustomView(actionBarTitle);
	}

	/************** 点击响应 *****************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_template_review: // 点击了最右下的按钮才出现两个选项
			// isFastClick filters rapid repeat taps so that a burst of taps toggles the menu only
			// once.
			if (!UiUtilities.isFastClick())
				toggleMenu();
			break;
			
		case R.id.guide_back_btn:
			// Hiding the guide also stores false so it stays hidden on later launches.
			guideView.setVisibility(View.GONE);
			setGuideFlag(false);
			break;

		case R.id.button_edit_profile:
			// The pick dialog reports the file it creates through this callback, and the file is
			// kept in avatarFile for onActivityResult.
			EditAvatarUtils.showPickDialog(this, getString(R.string.choose_photo),
					new EditAvatarUtils.OnFileCreatedListener() {
						@Override
						public void onFileCreated(File file) {
							avatarFile = file;
						}
					});
			break;

		case R.id.button_go_input_answer: // 开始复习
			Intent intent = new Intent(MainPageActivity.this,
					NewReviewActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_up_open,R.anim.slide_down_close);
			break;

		case R.id.button_review_settings: // 复习设置
			startActivity(new Intent(MainPageActivity.this,
					ReviewSettingActivity.class));
			break;
		case R.id.button_checkin: // 去打卡
			openCheckIn();
			break;

		default:
			break;
		}
	}

	/**
	 * Opens check-in with today's reviewed count from the last card refresh and the total note
	 * count from the database.
	 */
	private void openCheckIn() {
		Intent intent = new Intent(this, CheckInActivity.class);
		int todayCount = todayReviewCount;
		getSharedPreferences("reivew_days", MODE_PRIVATE);
		Bundle bundle = new Bundle();
		bundle.putInt("today_count", todayCount);
		bundle.putInt("all_count", DbUtils.getDbHelper()
				.countAllNotes());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, and cancelled ones are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Code 2 takes the image already written to avatarFile, adds it to the media index and
			// sends it to be cropped.
			case 2:
				if (avatarFile != null) {
					EditAvatarUtils.scanMediaFile(avatarFile);
					cropAvatar(Uri.fromFile(avatarFile));
				}
				break;
			
			case 3:
				// Code 3 carries the picked image's Uri in the result data; images smaller than
				// 100 by 100 are refused with a toast.
				Uri imageUri = data.getData();
				if (!EditAvatarUtils.isUriSizeAtLeast(imageUri, 100, 100)) {
					ToastUtils.showToast(getString(R.string.error_too_small_image));
				}else{
					cropAvatar(data.getData());
				}
				break;
			case 4:
				// Code 4 follows cropAvatar, whose output is the new avatarFile, and opens the
				// note editor with that path.
				if (avatarFile != null) {
					Intent		intent = new Intent(MainPageActivity.this,
							AddOrEditNodeActivity.class);
					intent.putExtra("image_path", avatarFile.getAbsolutePath());
					startActivity(intent);
				}
				break;
			// Code 1000 follows the camera capture started by the right option and passes the
			// output file to the note editor without cropping.
			case 1000:
				Intent intent = new Intent(MainPageActivity.this,
						AddOrEditNodeActivity.class);
				intent.putExtra("image_path", avatarFile.getAbsolutePath());
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Creates a new file for the crop output, replacing avatarFile, and asks EditAvatarUtils to
	 * crop into it using request code 4.
	 */
	private void cropAvatar(Uri selectedImageUri) {
		avatarFile = EditAvatarUtils.createAvatarFile();
		EditAvatarUtils.cropIfEnabled(MainPageActivity.this, selectedImageUri,
				4, avatarFile);
	}

	@Override
	public void onBackPressed() { // 点击返回键,先收缩SearchView
		// searchView is created in onCreateOptionsMenu, so this depends on the menu having been
		// built.
		if (!searchView.isIconified()) {
			searchView.setIconified(true);
		} else {
			super.onBackPressed();
		}
	}

	/*********** 新手引导界面 ***********/
	private void showGuideIfNeeded() {
		// guideView is assigned only when the guide is shown, and the guide_back_btn click that
		// uses it can come only from this view.
		if (shouldShowGuide()) {
			guideView = findViewById(R.id.guide_back_btn);
			guideView.setVisibility(View.VISIBLE);
			guideView.setOnClickListener(this);
		}
	}

	private void setGuideFlag(boolean isShow) {
		SharedPreferences mSharedPreferences = getSharedPreferences("guide",
				MODE_PRIVATE);
		mSharedPreferences.edit().putBoolean("guide_main_flag", isShow).commit();
	}

	private boolean shouldShowGuide() {
		SharedPreferences mSharedPreferences = getSharedPreferences("guide",
				MODE_PRIVATE);
		// Defaults to true, so the guide appears until its back button stores false.
		return mSharedPreferences.getBoolean("guide_main_flag", true);
	}

	/********************** SearchView监听 ***************************/
	@Override
	public boolean onClose() {
		// Returning false lets the search view go on with its default close handling.
		searchResults.clear();
		searchResultListView.setVisibility(View.GONE);
		return false;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		// Do nothing on Suggest Select
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// Do nothing on Suggestion Click
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Find search results and show them
		searchResults.clear();
		// Results replace the earlier ones in the shared list; searchAdapter is created in
		// onQueryTextChange and only notified here.
		searchResults.addAll(DbUtils.getDbHelper().searchNotes(query));
		searchResultListView.setVisibility(View.VISIBLE);

		searchAdapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// The adapter is created on the first text change, and the result list is shown from then
		// on.
		if (searchAdapter == null && searchResultListView != null) {
			searchAdapter = new NoteAskAnswerAdapter(this, searchResults,
					null);
			searchResultListView.setAdapter(searchAdapter);
			searchResultListView.setVisibility(View.VISIBLE);
		}

		// Any change to the text clears the old results; new ones appear only on submit.
		if (TextUtils.isEmpty(query)) {
			searchResults.clear();
			searchAdapter.notifyDataSetChanged();
		} else {
			searchResults.clear();
			searchAdapter.notifyDataSetChanged();
		}
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press that is not a repeat, made while the menu is expanded, only collapses it;
		// other back presses need a second press within 2000 ms to exit. Presses at 0 and 1500 ms
		// exit, while presses at 0 and 2500 ms only show the toast twice.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && isMenuExpanded) {
			toggleMenu();
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {// 如果没有在2秒内多次点击
				ToastUtils.showToast("再按一次退出程序");
				lastBackPressTime = System.currentTimeMillis();
			} else {// 2秒内按下了多次back键
				finish();
				// System.exit ends the whole process after finish, not only this activity.
				System.exit(0);
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Time of the last counted back press; it starts at 0, so the first press always shows the
	 * toast.
	 */
	private long lastBackPressTime = 0; 
	
	@Override
	protected void onDestroy() {
		// The static filter is reset so that the next instance of this screen starts with all
		// collections.
		CourseAssembleDialog.courseFilter = "all";
		unregisterReceiver(syncReceiver);
		super.onDestroy();
	}
}
