/*
 * Shows every note in one note assemble, which arrives as a serialized intent extra, as a list
 * under a colored header that collapses as the list scrolls. The notes come from the local
 * database into one shared ArrayList that the adapter displays. That list is refilled in place on
 * resume, after the add or edit screens return, and each refill is followed by
 * notifyDataSetChanged. Each scroll event turns the list offset into a header translation and a
 * 0–1 fraction. That fraction drives the title transform, the slide of the floating review button
 * and its badge, and the action-bar title alpha. When the "has_syn_practice_record" preference is
 * still false and the network is up, a background DNS check of the API host starts a chain:
 * question records are fetched and saved on a worker thread, then favorites are fetched, and only
 * that last success sets the flag that stops the sync from running again.
 */
package com.belvera.ui.activity;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.dto.BaseDto;
import com.belvera.dto.QuestionRecordDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.QuestionApis;
import com.belvera.http.api.QuestionRecordApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.QuestionRecord;
import com.belvera.ui.adapter.NoteAskAnswerAdapter;
import com.belvera.ui.adapter.NoteAskAnswerAdapter.OnDataDeleteListener;
import com.belvera.ui.widgetnotboringactionbar.AlphaForegroundColorSpan;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.DeviceScreenUtils;
import com.belvera.utils.DnsQueryServer;
import com.belvera.utils.GuidePromptUtils;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 知识集详情,在这里查看知识集里的所有知识
 */
@SuppressLint("NewApi")
public class AssembleDetailActivity extends BaseActivity{
	
	/**
	 * The adapter receives this exact list instance, so every refill clears and re-adds in place
	 * instead of assigning a new list.
	 */
	ArrayList<Note> notes = new ArrayList<Note>();
	NoteAssemble noteAssemble;
	
	private ListView listView;
	private NoteAskAnswerAdapter adapter;
	View floatingButton;
	TextView badgeView;
	RelativeLayout guideLayout;
	private TextView guideButton;
	private RelativeLayout rootLayout;
	
	private ImageView patternImage;
	private View headerColorView;
	private View headerOverlayView;
	/**
	 * Negative limit on how far the header may move up, leaving one action-bar height visible;
	 * e.g. header 300px and action bar 56px give -244.
	 */
	int minTranslationY;
	AccelerateDecelerateInterpolator interpolator;
	private int actionBarHeight;
	private int headerHeight;
	View headerView;
	private View listHeaderView;
	private int titleColor;
	TextView headerCountView;
	private AlphaForegroundColorSpan titleColorSpan;
	private SpannableString titleSpannable;
	private int statusBarHeight=0;
	/**
	 * Reused on every scroll event so the per-frame bounds copies allocate nothing.
	 */
	private RectF titleRect = new RectF();
	private RectF headerRect = new RectF();
	/**
	 * Filled in onCreate with the button's screen position; its y value is the start point of the
	 * downward slide in verticalRun.
	 */
	private int[] location = new int[2];
	TextView titleView;
	private float titleHeight = 0;
	private TypedValue typedValue = new TypedValue();
	
	
	
	/**
	 * Number of notes in the assemble counted for review, shown in the badge; recomputed in
	 * onResume and initListView.
	 */
	private int noteCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; the overlay lets the header
		// draw beneath the transparent action bar.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		
		// For this one device brand the status bar height comes from a fixed 310dp conversion; it
		// is later subtracted from the screen height to get the slide target.
		if ("Meizu".equals(Build.BRAND)) {
			  statusBarHeight = dpToPx(this, 310);
			} else {
			  statusBarHeight = getResources().getDimensionPixelSize(R.dimen.statusBar);
		}
		
		DbUtils.getDbHelper().cacheWikiIdsOfNotes();
		DbUtils.getDbHelper().cacheRowIdsOfNotes();
		SharedPreferences sharedPreferences = getSharedPreferences("guide", MODE_PRIVATE);
		// The flag is written only by a successful syncQuestions, so a failed or skipped sync is
		// tried again the next time this screen opens.
		boolean has = sharedPreferences.getBoolean("has_syn_practice_record", false);
		if (!has) {
			if (NetworkUtils.isNetworkAvailable()) {
				DebugTraceTool.debug(this, "start syn question_record.... ");
				new CheckNetAvaliableTask(this,this).execute();
			}
		}else {
			DebugTraceTool.debug(this, "no need to syn question_record....");
		}
		// Every later step dereferences noteAssemble, so callers must supply this extra.
		noteAssemble = (NoteAssemble) getIntent().getSerializableExtra("obj_note_assemble");
		interpolator = new AccelerateDecelerateInterpolator();
		headerHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		minTranslationY = -headerHeight + getActionBarHeight();
		
		setContentView(R.layout.activity_assemble_detail);
		floatingButton = findViewById(R.id.icon);
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		if (MyApplication.themeConfig.isNightMode()) {
			rootLayout.setBackgroundResource(R.color.night_bg);
		}
		badgeView = (TextView) findViewById(R.id.badge);
		// Read here, before the first layout pass has placed the button.
		floatingButton.getLocationOnScreen(location);
		floatingButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(AssembleDetailActivity.this, "104");
				//知识集内有知识，可加入复习
				if (notes!=null&&notes.size()>=1) {
					ArrayList<Note> canReviewNotes = new ArrayList<Note>();
					for (Note note:notes) {
						if (note.allowReview==1) {
							canReviewNotes.add(note);
						}
					}
					if (canReviewNotes.size()>0) {
						Intent intent = new Intent(AssembleDetailActivity.this,NewReviewActivity.class);
						intent.putExtra("assemble_id", noteAssemble.id);
						intent.putExtra("course_name", noteAssemble.getCourseTitle());
						intent.putExtra("isFromAssembel", true);
						intent.putExtra("reviewAC_title", noteAssemble.title);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_open_enter, R.anim.anim_open_exit);
					} else {
						ToastUtils.showToast("本知识集里的内容全部设置成‘不再复习’，如需复习，请点‘激活复习’");
					}
				}else {
					ToastUtils.showToast("知识集没有知识，可以先添加知识");
				}
			}
		});
		listView = (ListView) findViewById(R.id.list);
		headerView = findViewById(R.id.header);
		headerColorView = findViewById(R.id.header_color);
		headerOverlayView = findViewById(R.id.header_overlay);
		guideButton = (TextView) findViewById(R.id.button_ok);
		guideLayout = (RelativeLayout) findViewById(R.id.rl_guide);
		headerColorView.setBackgroundResource(noteAssemble.getCourseColor());
		headerOverlayView.setBackgroundResource(noteAssemble.getCourseColor());
		
		patternImage = (ImageView) findViewById(R.id.header_pattern);
		patternImage.setBackgroundResource(noteAssemble.getCoursePatternImg());
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(noteAssemble.title);
		
		titleHeight = titleView.getHeight();
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.invalidate();
		
		
		titleColor = getResources().getColor(R.color.white);
		// The spannable is empty, so updateTitleAlpha sets its span over zero characters and the
		// action-bar title it sets has no text.
		titleSpannable = new SpannableString("");
		titleColorSpan = new AlphaForegroundColorSpan(titleColor);
		// The guide overlay appears only until its button is pressed, which records the flag so it
		// is not shown again.
		if (GuidePromptUtils.isAssembleDetailFirst(this)) {
			guideLayout.setVisibility(View.VISIBLE);
			guideButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					guideLayout.setVisibility(View.GONE);
					GuidePromptUtils.setAssembleDetailFirst(AssembleDetailActivity.this);
				}
			});
		}
		// The custom action-bar view must exist before the list's scroll listener calls
		// getCustomActionBarView.
		initActionBar();
		initListView();
	}
	
	@Override
	protected void onResumeFragments() { //刷新用
		super.onResumeFragments();
		// Runs on every resume, so notes changed on other screens appear here; the adapter already
		// exists because onCreate finishes first.
		notes.clear();
		notes.addAll(DbUtils.getDbHelper().getNotesByAssemble(noteAssemble.id));
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_assemble, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Recounted on each resume so the badge follows reviews done on other screens; a count of
		// zero hides the badge but keeps its space.
		noteCount = DbUtils.getDbHelper().countReviewNotesInAssemble(noteAssemble.id);
		if (noteCount>0) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText(""+noteCount);
		}else {
			badgeView.setVisibility(View.INVISIBLE);
		}
	}
	
	//加载知识列表
	private void initListView(){
		notes.clear();
		notes.addAll(DbUtils.getDbHelper().getNotesByAssemble(noteAssemble.id));
		// After the adapter deletes a note, the count header is reloaded from the database rather
		// than derived from the list.
		adapter = new NoteAskAnswerAdapter(this, notes, new OnDataDeleteListener() {
			
			@Override
			public void onDataDeleted() {
				if (headerCountView!=null) {
					headerCountView.setText("   共"+DbUtils.getDbHelper().countNotesInAssemble(noteAssemble.id)+"条知识");
				}
			}
		});
		adapter.notifyDataSetChanged();
		
		// Drops a placeholder left by an earlier call so repeated calls do not stack placeholders.
		listView.removeHeaderView(listHeaderView);
		
		// Empty placeholder header that reserves room under the floating header; its height feeds
		// getListScrollOffset.
		listHeaderView = getLayoutInflater().inflate(R.layout.layout_header_holder, listView, false);
		listView.addHeaderView(listHeaderView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int scrollY = getListScrollOffset();
				// The header follows the scroll but stops at minTranslationY; e.g. scroll 100
				// gives -100, while scroll 400 with a limit of -244 gives -244.
				headerView.setTranslationY(Math.max(-scrollY, minTranslationY));
				
				// Both values are negative, so the ratio runs from 0 (expanded) to 1 (collapsed);
				// e.g. -100 / -244 ≈ 0.41.
				float gap = clamp(headerView.getTranslationY() / minTranslationY, 0.0f, 1.0f); //得到位移百分比
				transformTitle(titleView, getCustomActionBarView(),interpolator.getInterpolation(gap));
				// Both calls receive the same fraction, so the second call finds lastFraction
				// already equal to it and does nothing; the badge still moves because the
				// animators update both views.
				animateFloatingButton(floatingButton, interpolator.getInterpolation(gap));
				animateFloatingButton(badgeView,interpolator.getInterpolation(gap));
				// Stays 0 until the fraction reaches 0.8, then rises linearly to 1 at full
				// collapse; e.g. 0.9 gives 5*0.9-4 = 0.5.
				updateTitleAlpha(clamp(5.0F * gap - 4.0F, 0.0F, 1.0F));
			}
		});
		
		noteCount = DbUtils.getDbHelper().countReviewNotesInAssemble(noteAssemble.id);
		if (noteCount>0) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText(""+noteCount);
		}else {
			badgeView.setVisibility(View.INVISIBLE);
		}
		
		headerCountView = new TextView(this);
		headerCountView.setPadding(
				DeviceScreenUtils.dpToPx(10f, this),
				DeviceScreenUtils.dpToPx(20f, this),
				DeviceScreenUtils.dpToPx(10f, this),
				DeviceScreenUtils.dpToPx(20f, this));
		listView.addHeaderView(headerCountView);
		//设置知识数目
		headerCountView.setText("   共"+DbUtils.getDbHelper().countNotesInAssemble(noteAssemble.id)+"条知识");
		
		
	}
	
	private void updateTitleAlpha(float alpha) {
		titleColorSpan.setAlpha(alpha);
		titleSpannable.setSpan(titleColorSpan,0,titleSpannable.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Uses the platform action bar, while initActionBar configures the support action bar.
		getActionBar().setTitle(titleSpannable);
	}
	
	public static float clamp(float value, float min, float max) {
		// e.g. clamp(1.3, 0, 1) gives 1, and clamp(-0.2, 0, 1) gives 0.
		return Math.max(min, Math.min(value, max));
	}
	
	private void transformTitle(TextView textView,View toolbarView,float expandedFraction) {
		
		copyViewBounds(titleRect, textView);
		copyViewBounds(headerRect, toolbarView);
		// The title shrinks from full size at 0 to two thirds at full collapse (1 - 1/3).
		float scaledFraction = 1.0F - expandedFraction / 3.0F;
		
		// The horizontal offset is the gap between the action-bar view's right edge and a point
		// inside the title, scaled by the fraction, so it is zero when expanded and full when
		// collapsed; vertically the title moves 18px per unit of fraction.
		textView.setTranslationX((headerRect.right - (textView.getLeft() + textView.getWidth() / 6 + textView.getPaddingLeft() / 1.8F)) * expandedFraction);
		textView.setTranslationY(expandedFraction * 18f);
		textView.setScaleX(scaledFraction);
		textView.setScaleY(scaledFraction);
		
		// The colored overlay fades in as the header collapses, fully opaque at fraction 1.
		headerOverlayView.setAlpha(expandedFraction);
	}
	
	private float lastFraction = 0;
	/**
	 * Shared by every call: true while the button sits in its lowered position, so each direction
	 * starts at most once per transition.
	 */
	private boolean animationRunning = false;
	// 头部收起时按钮下移，完全展开时再移回原位
	private void animateFloatingButton(View mFakeFab, float fractionGap) {
		if (lastFraction != fractionGap) {
			// Hysteresis: the slide down starts once the fraction reaches 0.05, but the slide back
			// starts only when the fraction is exactly 0, meaning the header is fully expanded.
			if (0.05 <= fractionGap && !animationRunning) {
				verticalRun(mFakeFab);
				animationRunning = true;
			}else {
				if (fractionGap == 0 && animationRunning) {
					verticalUpRun(mFakeFab);
					animationRunning = false;
				}
			}
		}
		this.lastFraction = fractionGap;
	}
	
	public void verticalRun(View view){
		// Slides from the stored screen y down to screen height minus status bar minus the view's
		// own height; the view argument only supplies that height.
		ValueAnimator run = ValueAnimator.ofFloat(location[1], DeviceScreenUtils.getScreenHeight(this)-statusBarHeight-view.getHeight());
		run.setTarget(view);
		run.setDuration(300).start();
		run.addUpdateListener(new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Both the button and the badge are moved regardless of which view started the
				// animation, which keeps them together.
				floatingButton.setTranslationY((Float)animation.getAnimatedValue());
				badgeView.setTranslationY((Float)animation.getAnimatedValue());
			}
		});
	}
	public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel; e.g. 310dp at density 2.0
        // gives 620.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
	public void verticalUpRun(View view){
		// The end value is pivotY minus half the height; with the default centered pivot this is
		// 0, returning the views to their untranslated position.
		ValueAnimator upRun = ValueAnimator.ofFloat(DeviceScreenUtils.getScreenHeight(this)-statusBarHeight-view.getHeight(), view.getPivotY()-view.getHeight()*0.5F);
		upRun.setTarget(view);
		upRun.setDuration(300).start();
		upRun.addUpdateListener(new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				floatingButton.setTranslationY((Float)animation.getAnimatedValue());
				badgeView.setTranslationY((Float)animation.getAnimatedValue());
			}
		});
	}
	
	private RectF copyViewBounds(RectF rectF, View view) {
		rectF.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		return rectF;
	}
	
	public int getListScrollOffset() {
		View topChild = listView.getChildAt(0);
		// Estimates the pixels scrolled by assuming every row has the top child's height, adding
		// the placeholder header once it has scrolled off; e.g. top -10, first position 3, row
		// height 100, header 200 gives 10+300+200 = 510.
		return topChild == null ? 0 : -topChild.getTop() + listView.getFirstVisiblePosition() * topChild.getHeight() + (listView.getFirstVisiblePosition() < 1 ? 0 : listHeaderView.getHeight());
	}
	
	
	
	private void initActionBar(){
		ActionBar actionBar = getSupportActionBar();
		
		// Transparent so the colored header shows through the overlaid action bar.
		getActionBar().setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		//返回自定义view
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		TextView customTitleTextView = new TextView(this, null);
		// This id is how getCustomActionBarView finds the view later for the title transform.
		customTitleTextView.setId(R.id.custom_title);
		customTitleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_2, 0, 0, 0); //给返回键加图片
		customTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
		customTitleTextView.setClickable(true);
		customTitleTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//用于返回上一级
				MobclickAgent.onEvent(AssembleDetailActivity.this, "100");
				finish();
			}
		});
		actionBar.setCustomView(customTitleTextView);
	}
	
	final View getCustomActionBarView() {
		return findViewById(R.id.custom_title);
	}
	
	public int getActionBarHeight()
	{
		// A value of 0 means not resolved yet; the first call resolves the theme's actionBarSize
		// once and caches it in pixels.
		if (actionBarHeight != 0)
		{
			return actionBarHeight;
		}
		getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
		actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
		return actionBarHeight;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.isCheckable()) {
			item.setChecked(true);
		}
		switch (item.getItemId()) {
		// Request code 1 (add note) and code 0 (edit assemble) are both handled by the same branch
		// in onActivityResult.
		case R.id.add_assemble_item:
			MobclickAgent.onEvent(this, "101");
			Intent intent = new Intent(AssembleDetailActivity.this,AddOrEditNodeActivity.class);
			intent.putExtra("obj_note_assemble", noteAssemble);
			startActivityForResult(intent, 1);
			
			break;
		case R.id.edit_assemble_title:
			MobclickAgent.onEvent(this, "102");
			Intent editNameintent = new Intent(AssembleDetailActivity.this,AddAssembleLabelActivity.class);
			editNameintent.putExtra("obj_note_assemble", noteAssemble);
			startActivityForResult(editNameintent, 0);
			break;
		case R.id.delete_assemble_title:
			MobclickAgent.onEvent(this, "103");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.delete_assemble_title);
			builder.setPositiveButton(R.string.pos_btn, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// After local deletion the screen closes, because the assemble it shows no
					// longer exists.
					DbUtils.getDbHelper().deleteAssembleLocally(noteAssemble);
					dialog.dismiss();
					finish();
				}
			});
			builder.setNegativeButton(R.string.negative_btn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setMessage(R.string.delete_assemble_message);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			break;

		default:
			break;
		}
		// Returns true for every item, including ids not matched above.
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0://编辑知识集信息
			case 1://添加知识回调
				// Both result codes expect the returned intent to carry the updated assemble,
				// which then replaces the header colors, pattern, title, note list and count.
				noteAssemble = (NoteAssemble) data.getSerializableExtra("obj_note_assemble");
				headerColorView.setBackgroundResource(noteAssemble.getCourseColor());
				headerOverlayView.setBackgroundResource(noteAssemble.getCourseColor());
				patternImage.setBackgroundResource(noteAssemble.getCoursePatternImg());
				titleView.setText(noteAssemble.title);
				notes.clear();
				notes.addAll(DbUtils.getDbHelper().getNotesByAssemble(noteAssemble.id));
				adapter.notifyDataSetChanged();
				headerCountView.setText("   共"+DbUtils.getDbHelper().countNotesInAssemble(noteAssemble.id)+"条知识");
				break;
			}
		}
	}
	
	/**
	 * Holds the application context for the DNS lookup, so the background work does not keep the
	 * activity's context, and keeps the activity itself only to check whether it is finishing.
	 */
	class CheckNetAvaliableTask extends AsyncTask<Void, Void, Boolean>{
		private Context context;
		final AssembleDetailActivity activity;
		public CheckNetAvaliableTask(AssembleDetailActivity activity,Context context) {
			this.activity = activity;
			this.context = context.getApplicationContext();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onNetworkChecked(result);
		}
		
		protected void onNetworkChecked(Boolean result) {
			// Ignores the result once the activity is finishing; the sync starts only when the
			// lookup reported success.
			if (!activity.isFinishing()) {
				if (result) {
					syncQuestionRecords();
				}
			}
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			DnsQueryServer dnsQueryServer = DnsQueryServer.create(context);
			// Resolves only the host part of the API base URL; the Boolean result reaches
			// onPostExecute on the main thread.
			return dnsQueryServer.resolve(android.net.Uri.parse(com.belvera.http.ApiConfig.API_BASE_URL).getHost(), 5000);
		}
		
	}
	
	final void syncQuestionRecords() {
		QuestionRecordApis.fetchQuestionRecords(new ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				super.onSuccess(dto);
				final ArrayList<QuestionRecord> questionRecords = ((QuestionRecordDto)dto).questoinRecordList;
				// Records are saved on a new worker thread; syncQuestions is then called from that
				// same thread once every record is stored.
				new Thread(new Runnable() {
					@Override
					public void run() {
						for (QuestionRecord r : questionRecords) {
							DbUtils.getDbHelper().saveQuestionRecord(r);
						}
						syncQuestions();
					}
				}).start();
			}

			@Override
			public void onError(VolleyError error) {
				// On error nothing is saved and the flag stays false, so the sync runs again the
				// next time the screen opens.
				super.onError(error);
			}
		});
	}

	final void syncQuestions() {
		QuestionApis.fetchMyFavorites(new ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				super.onSuccess(dto);
				SharedPreferences sp = getSharedPreferences("guide", MODE_PRIVATE);
				// Both flags are written only here, after favorites load; commit writes each one
				// synchronously.
				sp.edit().putBoolean("has_syn_practice_record", true).commit();
				sp.edit().putBoolean("has_syn_store_record", true).commit();
				DebugTraceTool.debug(this, "同步题目成功");
			}

			@Override
			public void onError(VolleyError error) {
				super.onError(error);
			}
		});
	}
}
