/*
 * Shows a chapter's essay questions one per page in a pager, with prev/next buttons and a
 * "current/total" title. At first load the question list is sized to the server's total and filled
 * with placeholders whose id is -1. The server returns questions in pages of 20, which are copied
 * into their slots by index. loadQuestions fetches the page holding the remembered position, the
 * page-change listener fetches any other page when the user lands on a placeholder, and loadPage
 * rebuilds the adapter so new content gets bound. onStop saves the position and its page per
 * chapter so the next visit resumes there.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.EssayQuestionListDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.EssayQuestionApis;
import com.belvera.module.EssayQuestion;
import com.belvera.ui.widget.NoScrollViewPager;
import com.belvera.utils.SharedPreferencesUtil;
import com.belvera.utils.ToastUtils;
import com.belvera.utils.ViewPagerScroller;

import java.util.ArrayList;

/* *
 * 大题详情界面
 */
public class EssayDetailActivity extends BaseActivity {
	NoScrollViewPager viewPager;
	RelativeLayout emptyLayout;
	TextView emptyText;
	TextView prevButton;
	TextView nextButton;

	private int chapterId;
	/**
	 * questionNumber, from the chapter list, only decides whether to fetch at all; questionCount,
	 * from the server reply, drives paging, the title and the buttons.
	 */
	private int questionNumber;  //该章节大题数量
	int questionCount;   //接口返回的大题总数
	private EssayDetailActivity$EssayViewPager pagerAdapter;
	TextView titleText;
	/**
	 * currentQuestion is 1-based while pager positions are 0-based, so the pager is always moved
	 * to currentQuestion - 1.
	 */
	int currentQuestion; //当前大题
	int currentPage; //当前页面大题所在页面
	ArrayList<EssayQuestion> questions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.essay_question_body_layout);
		chapterId = getIntent().getIntExtra("chapter_id", 0);
		questionNumber = getIntent().getIntExtra("question_number", 0);
		viewPager = (NoScrollViewPager) findViewById(R.id.essay_pager);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_body);
		emptyText = (TextView) findViewById(R.id.empty_text);
		prevButton = (TextView) findViewById(R.id.question_prev);
		nextButton = (TextView) findViewById(R.id.question_next);
		setupActionBar();
		// No request is made in this branch, and the pager never receives an adapter.
		if(questionNumber == 0){ //该章节无大题
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText("该章节还没有大题");
			prevButton.setTextColor(getResources().getColor(R.color.gray_text));	
			prevButton.setEnabled(false);	
			nextButton.setTextColor(getResources().getColor(R.color.gray_text));
			nextButton.setEnabled(false);			
		}else { //加载大题内容
			showLoading(" ");
			loadQuestions();
		}
	}

    private void loadQuestions(){
    	questions = new ArrayList<EssayQuestion>();
    	//从sharedpreference中获取加载记录
    	int viewRecord = (Integer) SharedPreferencesUtil.getPreference(this, "essay_question_view_record" + chapterId, 1);
    	int pageRecord = (Integer) SharedPreferencesUtil.getPreference(this, "essay_question_page_record" + chapterId, 1);
    	currentQuestion = viewRecord;
    	currentPage = pageRecord;
    	// Prev stays disabled until the first reply lets updateNavButtons set both buttons.
    	prevButton.setTextColor(getResources().getColor(R.color.gray_text));	
		prevButton.setEnabled(false);	
		EssayQuestionApis.fetchEssayQuestions(chapterId, currentPage, new HttpApiBase.ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				EssayQuestionListDto listDto = (EssayQuestionListDto) dto;
				// Placeholders cover every question, so the pager count equals the server total
				// from the start; id -1 is what the page-change listener treats as not yet loaded.
				for(int i = 0; i < listDto.data.amount; i++){
					EssayQuestion question = new EssayQuestion();
					question.id = -1;
					questions.add(question);
				}
				// Page 3 fills slots 40 to 59; a page with fewer items leaves the remaining slots
				// as placeholders.
				int i = (currentPage - 1) * 20;
				for(EssayQuestion item : listDto.data.question_list){
						questions.set(i, item);
						i++;
				}
				questionCount = listDto.data.amount;
				titleText.setText(currentQuestion + "/" +questionCount);
				updateNavButtons(currentQuestion);
				// A zero total shows the empty message and leaves the pager without an adapter.
				if(questionCount > 0){
					emptyLayout.setVisibility(View.GONE);
					setupViewPager();
				}else {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText("该章节还没有大题");
					dismissLoading();
				}
			}

			@Override
			public void onError(VolleyError error) {
				dismissLoading();
				ToastUtils.showToast("请求数据失败");
			}
		});
	}

	public void loadPage(final int pageNumber){
		showLoading(" ");
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);
		// Hiding the pager and disabling both buttons stops other pages from being selected during
		// the request; both outcomes turn them back on.
		viewPager.setVisibility(View.INVISIBLE);
		EssayQuestionApis.fetchEssayQuestions(chapterId, pageNumber, new HttpApiBase.ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto dto) {
				EssayQuestionListDto listDto = (EssayQuestionListDto) dto;
				int i = (pageNumber - 1) * 20;
				for(EssayQuestion item : listDto.data.question_list){
					questions.set(i, item);
					i++;
				}
				questionCount = listDto.data.amount;
				// Pager views are bound only when created, so views already made for placeholder
				// slots would not show the new questions; a new adapter rebinds them and returns
				// to currentQuestion.
				setupViewPager();
				dismissLoading();
				viewPager.setVisibility(View.VISIBLE);
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
			}
			@Override
			public void onError(VolleyError error) {
				dismissLoading();
				viewPager.setVisibility(View.VISIBLE);
				ToastUtils.showToast("请求数据失败");
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
			}
		});
	}

	final void setupViewPager(){
		pagerAdapter = new EssayDetailActivity$EssayViewPager(this, this);
		viewPager.setAdapter(pagerAdapter);
		ViewPagerScroller scroller = new ViewPagerScroller(this);
		scroller.replaceScroller(viewPager);
		viewPager.setOffscreenPageLimit(1);
		// The listener is detached while jumping to the restored position, so that jump does not
		// run onPageSelected, and is attached again right after.
		viewPager.setOnPageChangeListener(null);
		viewPager.setCurrentItem(currentQuestion - 1);
		viewPager.setOnPageChangeListener(pageChangeListener);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The buttons keep currentQuestion within 1..questionCount and move the pager;
				// onPageSelected then updates the title, the buttons and any page load.
				if(currentQuestion - 1 > 0){
					currentQuestion = currentQuestion - 1;
					viewPager.setCurrentItem(currentQuestion - 1);
				}
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(currentQuestion + 1 <= questionCount){
					currentQuestion = currentQuestion + 1;
					viewPager.setCurrentItem(currentQuestion - 1);
				}
			}
		});
		dismissLoading();
	}

	/**
	 * index is a 1-based question number; with a total of 1, index 1 disables both buttons, and a
	 * total of 0 disables both for any index.
	 */
	final void updateNavButtons(int index){
		if(index == 1){
			prevButton.setTextColor(getResources().getColor(R.color.gray_text));
			prevButton.setEnabled(false);
		}else {
			prevButton.setTextColor(getResources().getColor(R.color.wait_list_item_text));
			prevButton.setEnabled(true);
		}

		if(index == questionCount){
			nextButton.setTextColor(getResources().getColor(R.color.gray_text));
			nextButton.setEnabled(false);
		}else {
			nextButton.setTextColor(getResources().getColor(R.color.wait_list_item_text));
			nextButton.setEnabled(true);
		}

		if(questionCount == 0){
			prevButton.setTextColor(getResources().getColor(R.color.gray_text));
			prevButton.setEnabled(false);
			nextButton.setTextColor(getResources().getColor(R.color.gray_text));
			nextButton.setEnabled(false);
		}

	}
	
	public void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);  
		// The page-change listener and the first reply both write to titleText, so onCreate calls
		// setupActionBar before any loading starts.
		titleText = new TextView(this, null);
		titleText.setId(R.id.home); 
		if(MyApplication.themeConfig.isNightMode()){
			titleText.setTextColor(getResources().getColor(R.color.settings_id_c5));
		}else{
			titleText.setTextColor(getResources().getColor(R.color.settings_id_c3));
		}
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setClickable(true);
		titleText.setPadding(25, 0, 32, 0);
		actionBar.setCustomView(titleText);
	}

	ViewPager.OnPageChangeListener pageChangeListener = new EssayDetailActivity$5(this);

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// Both menu resources are inflated into the same menu, so their items appear together.
		getSupportMenuInflater().inflate(R.menu.tiku_score_menu, menu);
		getSupportMenuInflater().inflate(R.menu.tiku_essay_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.ab_essay_rec:
              startActivity(new Intent(this, PaintPaperActivity.class));
		break;
		case R.id.menu_back: //点返回
			finish();
		break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferencesUtil.putPreference(this, "essay_question_view_record" + chapterId, currentQuestion);
		// The page is derived from the position: question 45 gives (45 - 1) / 20 + 1 = 3, the page
		// loadQuestions fetches first on the next visit.
		SharedPreferencesUtil.putPreference(this, "essay_question_page_record" + chapterId, (currentQuestion - 1) / 20 + 1);
	}
}
