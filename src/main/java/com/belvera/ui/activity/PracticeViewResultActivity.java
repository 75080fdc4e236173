/*
 * Shows a read-only review of answered practice questions in a swipeable pager, one page per
 * QuestionResult, with the correct option, the user's choice, the analysis and up to three related
 * wiki entries. The intent supplies the results, a parallel list of related wikis, a 1-based
 * starting index, a course id and a set name. The fields currentResult and favorited hold the
 * state of the visible page: they are set at creation, at menu creation and on every page
 * selection, and toggleFavorite reads them. Toggling a favourite writes a QuestionRecord to the
 * local database and calls the server to add or remove the stored question. Storing a question
 * also files a note for its related wiki in a note assemble named after the set.
 */
package com.belvera.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.QuestionApis;
import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.QuestionRecord;
import com.belvera.module.QuestionResult;
import com.belvera.module.Wiki;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.ui.widget.NoScrollViewPager;
import com.belvera.ui.widget.dialog.StoreQuestionDialog;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.ImageUtils;
import com.belvera.utils.SharedPreferencesUtil;
import com.belvera.utils.StringUtils;
import com.belvera.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Relies on BaseActivity for setActionBarTheme and on the support action bar for the favourite
 * menu and the custom title view.
 */
public class PracticeViewResultActivity extends BaseActivity {
	/**
	 * 1-based position from the intent, so the pager position is always index - 1; every page
	 * selection updates this field.
	 */
	private int index = 0;
	/**
	 * Built in setupActionBar, which onCreate runs before the layout is set, so onResume can write
	 * to it.
	 */
	TextView indexText;
	 private NoScrollViewPager viewPager;
		/**
		 * Defaults to 0 when the extra is absent; it is used as the record's subjectId and as the
		 * course of the note assemble.
		 */
		private int courseId;
		/**
		 * Title used to find or create the note assemble in toggleFavorite.
		 */
		private String setName;
	/**
	 * Null until onCreateOptionsMenu runs, which is why the page listener checks it before setting
	 * the icon.
	 */
	MenuItem favoriteItem;
	/**
	 * Mirrors whether currentResult's question is stored in the database; toggleFavorite flips it
	 * after its writes.
	 */
	boolean favorited=false;
	// 每次选中page时，记录选中的result
	QuestionResult currentResult;
	/**
	 * Parallel to relatedWikis: relatedWikis.get(p) holds the wikis for questionResults.get(p).
	 */
	ArrayList<QuestionResult> questionResults;
	ArrayList<ArrayList<Wiki>> relatedWikis;
	/**
	 * Reads every input from the intent; the casts are unchecked because getSerializableExtra
	 * returns a plain Serializable.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.practice_view_result);
		// The "index" extra is a decimal string, not an int, so a value of "3" opens the third
		// question at pager position 2.
		index = Integer.valueOf(getIntent().getStringExtra("index"));
		courseId=getIntent().getIntExtra("course_id", 0);
		setName=getIntent().getStringExtra("set_name");

		// The key must match the sender's key exactly as spelled here, or the list comes back
		// null.
		questionResults = (ArrayList<QuestionResult>) getIntent()
				.getSerializableExtra("queston_results");
		relatedWikis = (ArrayList<ArrayList<Wiki>>) getIntent()
				.getSerializableExtra("all_question_relate_wiki");
		viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
		// Precondition: index is between 1 and the list size; get(index - 1) throws for any other
		// value.
		if (questionResults!=null&&questionResults.get(index - 1)!=null) {
			currentResult=questionResults.get(index - 1);
		}
		
		
	}

	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter is set on every resume, so all pages are rebuilt and the pager goes back
		// to the position held in the field index, which paging keeps up to date.
		viewPager.setAdapter(new QuestionResultPagerAdapter());
		viewPager.setCurrentItem(index - 1);
		// For example, index 3 with ten results shows "3/10".
		indexText.setText(index + "/" + questionResults.size());

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// The parameter shadows the field and is 0-based, so position 2 of ten shows
				// "3/10".
				indexText.setText(index + 1 + "/" + questionResults.size());
				currentResult=questionResults.get(index);
				PracticeViewResultActivity.this.index = index + 1;
				// Reloaded from the database on every page change, so the menu toggle always acts
				// on the question now shown.
				favorited=isQuestionStored(currentResult.question_id);
				if (favoriteItem != null) {
					if (!favorited) {
						favoriteItem.setIcon(R.drawable.unfavorite);
					} else {
						favoriteItem.setIcon(R.drawable.favorite_done);
					}

				} 
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.practice_view_result, menu);

		// Sets the icon for the launch page only; later pages update it through the page listener.
		favoriteItem = menu.findItem(R.id.menu_favorite);
		if (questionResults != null&&questionResults.size()>0) {
			if(questionResults.get(index - 1)!=null){
				favorited=isQuestionStored(questionResults.get(index - 1).question_id);
				
				if (favoriteItem != null) {
					if (!favorited) {
						favoriteItem.setIcon(R.drawable.unfavorite);
					} else {
						favoriteItem.setIcon(R.drawable.favorite_done);
					}

				} 
			
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_favorite:

			if (currentResult==null) {
				return super.onOptionsItemSelected(item);
			}
			// Storing happens at once, while unstoring asks for confirmation first and runs
			// toggleFavorite only from the positive button.
			if (!favorited) {
				item.setIcon(R.drawable.favorite_done);
				ToastUtils.showToast("收藏成功");
				// The tip dialog is shown once per install: the flag reads 0 by default and is set
				// to 1 right after the first showing.
				int showTag=(Integer) SharedPreferencesUtil.getPreference(this, "show_sotre_question_tip", 0);
				if (showTag==0) {
					StoreQuestionDialog dialog=new StoreQuestionDialog(this);
					dialog.show();
					SharedPreferencesUtil.putPreference(this, "show_sotre_question_tip", 1);
				}
				// The icon and toast are updated before this call, and its outcome is not checked.
				toggleFavorite();
			} else {
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// item is captured through the final parameter so the icon can change
						// after the dialog closes.
						item.setIcon(R.drawable.unfavorite);
						ToastUtils.showToast("取消成功");
						toggleFavorite();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setMessage("确定取消收藏?");
				AlertDialog deleteFavoriteDialog=builder.create();
				deleteFavoriteDialog.show();
				
				
			}
	
			break;
		default:
			break;
		}

		// Both the handled and the default cases end up in the superclass handler.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 收藏或取消收藏
	 */
	final void toggleFavorite(){
		// Leaves favorited unchanged on this early return, so the icon state and the flag can
		// differ.
		if (currentResult==null) {
			ToastUtils.showToast("收藏题目失败");
			return;
		}
		// Copies the whole question into the record so a stored question can be shown later
		// without this result list.
		QuestionRecord questionRecord = new QuestionRecord();
		questionRecord.questionId = currentResult.question_id;
		questionRecord.questionContent = currentResult.question.question;
		questionRecord.questionAnalysis = currentResult.question.analysis;
		questionRecord.optionA = currentResult.question.option_a;
		questionRecord.optionB = currentResult.question.option_b;
		questionRecord.optionC = currentResult.question.option_c;
		questionRecord.optionD = currentResult.question.option_d;
		// 正确答案
		questionRecord.correctOption = currentResult.question.correct_option;
		// Only the first related wiki id is kept; related_wiki must have at least one entry or
		// this index throws.
		questionRecord.relateWikiId = currentResult.question.related_wiki[0];

		questionRecord.subjectId=courseId;
		// Writes the new state: a question that is favourited now is saved with is_stored 0, and
		// one that is not with 1.
		if (favorited) {
			questionRecord.is_stored = 0;
		} else {
			questionRecord.is_stored = 1;
		}
		// Carries over the earlier answer, date and result so that saving the favourite state does
		// not reset the user's attempt.
		QuestionRecord oldRecord=DbUtils.getDbHelper().getQuestionById(questionRecord.questionId);
		if (oldRecord!=null) {
			questionRecord.selectedOption=oldRecord.selectedOption;
			questionRecord.date=oldRecord.date;
			questionRecord.isRight=oldRecord.isRight;
		}
		
		DbUtils.getDbHelper().saveQuestionRecord(questionRecord);
		if (favorited) {
			// Re-reads the saved row so the server call uses the ids as they were stored.
			QuestionRecord thisRecord = DbUtils.getDbHelper().getQuestionById(questionRecord.questionId);
			if (thisRecord != null) {
				// 删除用户收藏题目服务器前台映射
				QuestionApis.revokeFavorite(thisRecord.questionId,
						thisRecord.relateWikiId, new ApiBaseCallback() {

							// Both callbacks only defer to the base callback, so a failed server
							// call leaves the local state as written.
							@Override
							public void onSuccess(BaseDto response) {
								super.onSuccess(response);
							}

							@Override
							public void onError(VolleyError error) {
								super.onError(error);
							}
						});
			}
		} else {
			QuestionRecord thisRecord = DbUtils.getDbHelper().getQuestionById(questionRecord.questionId);
			if (thisRecord != null) {
				// 添加用户收藏题目服务器前台映射
				QuestionApis.favorQuestion(thisRecord.questionId,
						thisRecord.relateWikiId, new ApiBaseCallback() {

							@Override
							public void onSuccess(BaseDto response) {
								super.onSuccess(response);
							}

							@Override
							public void onError(VolleyError error) {
								super.onError(error);
							}
						});
			}
			// On storing, the wiki is also filed as a note under an assemble keyed by setName and
			// courseId, and the assemble is created when it does not exist.
			NoteAssemble assemble = new NoteAssemble();
			assemble.title = setName;
			assemble.setCourseId(courseId);
			NoteAssemble assemble2 = DbUtils.getDbHelper().findAssembleByTitle(assemble.title,assemble.getCourseId());
			if (assemble2 == null) {// 如果当前assemble为空,则插入数据
				DbUtils.getDbHelper().saveAssemble(assemble);
				// Queried again after the insert so the row carries its database id, which
				// saveWikiNote copies into note.assemble_id.
				assemble2 = DbUtils.getDbHelper().findAssembleByTitle(assemble.title,assemble.getCourseId());
				if ( assemble2== null) {
					DebugTraceTool.debug(this, "assemble为空");
				} else {
					DebugTraceTool.debug(this, "assemble已经有了");
					saveWikiNote(assemble2);
				}
			} else {
				saveWikiNote(assemble2);
			}

		}
		// Flipped only after the database and server steps, so it describes the state just
		// written.
		favorited = !favorited;
	

	
	
	}
	
	
	/**
	 * 保存note
	 * 
	 * @param assemble2
	 */
	public void saveWikiNote(NoteAssemble assemble2) {
		// 取最后一个与当前题目关联的wiki
		Wiki wiki = null;
		// Scans the wiki lists of every page, not just the current one. break leaves only the
		// innermost loop, so the last matching candidate wins: with related_wiki {"5","9"} and
		// candidates 9 then 5, wiki ends as 5.
		for (ArrayList<Wiki> innerList : relatedWikis) {
			for (Wiki candidate : innerList) {
				for(String order:currentResult.question.related_wiki){
					// related_wiki entries are strings and are parsed as decimal integers before
					// the comparison.
					if (candidate.wikiId == Integer.valueOf(order)) {
						wiki = candidate;
						break;
					}
				}
			}
		}

		// With no matching wiki there is nothing to save as a note.
		if (wiki == null) {
			return;
		}
		// The current time in milliseconds becomes the note's rowId, as a string.
		long timeNow = System.currentTimeMillis();
		Note note = new Note();
		note.rowId = timeNow + "";
		note.title = wiki.title;
		note.content = wiki.content;
		note.wikiID = wiki.wikiId;
		if (wiki.imgUrl != null) {
			// The local path is the wiki image directory joined to the file name taken from
			// imgUrl; the remote URL is the relative imgUrl appended to a fixed base.
			note.imgLocalUrl = ImageUtils.wikiDir + File.separator
					+ ImageUtils.getFileName(wiki.imgUrl);
			note.imageUrl = com.belvera.http.ApiConfig.API_BASE_URL + wiki.imgUrl;
		}
		note.isSyn = 2;
		note.assemble_id = assemble2.id;
		note.createTime = System.currentTimeMillis();
		note.modifyTime = System.currentTimeMillis();
		note.allowReview = 1;
		DbUtils.getDbHelper().insertNote(note);
		// The per-user flag key is built from the current user's id, so a logged-in user is
		// required.
		SharedPreferencesUtil.putPreference(this,
				UserApis.getCurrentUser().id + "_has_add_note_or_wiki", true);
	}
	
	
	/**
	 * Returns true exactly when the database returns a stored record for this question id.
	 */
	private boolean isQuestionStored(int questionId){
		QuestionRecord question=DbUtils.getDbHelper().getStoredQuestionById(questionId);
		if (question!=null) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Replaces the normal title with a clickable text view that shows the "current/total" counter
	 * and closes the screen.
	 */
	public void setupActionBar() {
		final ActionBar ab = getSupportActionBar();
		setActionBarTheme(ab, MyApplication.themeConfig.isNightMode());

		ab.setDisplayShowTitleEnabled(true);
		ab.setHomeButtonEnabled(false);
		ab.setDisplayHomeAsUpEnabled(false);
		// setDisplayOptions replaces the whole option set, so after this line only the custom-view
		// flag is on.
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setDisplayShowCustomEnabled(true);

		indexText = new TextView(this, null);
		// Reuses the btn_back id for this view.
		indexText.setId(R.id.btn_back);
		indexText.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.arrow_left_down, 0, 0, 0);
		if (MyApplication.themeConfig.isNightMode()) {
			indexText.setTextColor(getResources().getColor(
					R.color.q_selected_answer_text_night));
		} else {
			indexText.setTextColor(getResources().getColor(
					R.color.q_selected_answer_text));
		}
		indexText.setGravity(Gravity.CENTER_VERTICAL);
		indexText.setClickable(true);
		indexText.setPadding(5, 0, 32, 0);
		indexText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the counter finishes the activity; there is no separate back button.
				finish();
			}
		});
		ab.setCustomView(indexText);
	}

	/**
	 * Builds every page new from questionResults and relatedWikis at the same position and keeps
	 * no recycled views.
	 */
	public class QuestionResultPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return questionResults.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page's key object is its root view, as returned by instantiateItem.
			return arg0 == arg1;
		}

		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getLayoutInflater().inflate(
					R.layout.practice_section_question_result, null);
			bindItem(view, position);
			// The insertion index inside the container has no effect on which page the pager
			// shows.
			container.addView(view, 0);

			return view;
		}



		/**
		 * Fills one page: option marks, question and option text, related wikis and the answer
		 * summary with analysis.
		 */
		private void bindItem(View view, final int position) {
			final RelativeLayout option_a_layout = (RelativeLayout) view
					.findViewById(R.id.paper_option_a);
			final RelativeLayout option_b_layout = (RelativeLayout) view
					.findViewById(R.id.paper_option_b);
			final RelativeLayout option_c_layout = (RelativeLayout) view
					.findViewById(R.id.paper_option_c);
			final RelativeLayout option_d_layout = (RelativeLayout) view
					.findViewById(R.id.paper_option_d);

			// Starts every option row with a transparent background; only the radio icons mark the
			// correct and wrong choices.
			option_a_layout.setBackgroundResource(android.R.color.transparent);
			option_b_layout.setBackgroundResource(android.R.color.transparent);
			option_c_layout.setBackgroundResource(android.R.color.transparent);
			option_d_layout.setBackgroundResource(android.R.color.transparent);

			final ImageView option_a_radio = (ImageView) view
					.findViewById(R.id.paper_option_icon_a);
			final ImageView option_b_radio = (ImageView) view
					.findViewById(R.id.paper_option_icon_b);
			final ImageView option_c_radio = (ImageView) view
					.findViewById(R.id.paper_option_icon_c);
			final ImageView option_d_radio = (ImageView) view
					.findViewById(R.id.paper_option_icon_d);

			final LinearLayout option_a_text = (LinearLayout) view
					.findViewById(R.id.paper_option_text_a);
			final LinearLayout option_b_text = (LinearLayout) view
					.findViewById(R.id.paper_option_text_b);
			final LinearLayout option_c_text = (LinearLayout) view
					.findViewById(R.id.paper_option_text_c);
			final LinearLayout option_d_text = (LinearLayout) view
					.findViewById(R.id.paper_option_text_d);

            final RelativeLayout wikiTipLayout=(RelativeLayout) view.findViewById(R.id.wiki_tip);
            final TextView wikiTag1=(TextView) view.findViewById(R.id.tv_wiki_tag_1);
            final TextView wikiTag2=(TextView) view.findViewById(R.id.tv_wiki_tag_2);
            final TextView wikiTag3=(TextView) view.findViewById(R.id.tv_wiki_tag_3);
            final LinearLayout llWikiOne=(LinearLayout) view.findViewById(R.id.ll_wiki_tag_one);
            final LinearLayout llWikiTwo=(LinearLayout) view.findViewById(R.id.ll_wiki_tag_two);
            final LinearLayout llWikiThree=(LinearLayout) view.findViewById(R.id.ll_wiki_tag_three);
            final LinearLayout title1=(LinearLayout) view.findViewById(R.id.ll_title1);
            final LinearLayout title2=(LinearLayout) view.findViewById(R.id.ll_title2);
            final LinearLayout title3=(LinearLayout) view.findViewById(R.id.ll_title3);
            final LinearLayout content1=(LinearLayout) view.findViewById(R.id.ll_content_1);
            final LinearLayout content2=(LinearLayout) view.findViewById(R.id.ll_content_2);
            final LinearLayout content3=(LinearLayout) view.findViewById(R.id.ll_content_3);
			final LinearLayout questionTextLayout = (LinearLayout) view
					.findViewById(R.id.question_text);

			 QuestionResult result = questionResults.get(position);
			// 正确答案
			final String correctOption = result.question.correct_option;
			// 用户答案
			final String answerOption = result.selected_option;
			// 是否正确
			final boolean isRight = result.isRight;
			
			
			
			
			// 显示答案
			if (correctOption.equals("option_a")) {
				// The correct option is always marked activated, and the user's option is marked
				// as an error only when it differs. For example, correct option_b with answer
				// option_d marks B activated and D as an error, while a matching answer gets no
				// error mark.
				option_a_radio.setImageResource(R.drawable.option_activated);
				if (answerOption.equals("option_b")) {
					option_b_radio.setImageResource(R.drawable.option_error);
				} else if (answerOption.equals("option_c")) {
					option_c_radio.setImageResource(R.drawable.option_error);
				} else if (answerOption.equals("option_d")) {
					option_d_radio.setImageResource(R.drawable.option_error);
				}
			} else if (correctOption.equals("option_b")) {
				option_b_radio.setImageResource(R.drawable.option_activated);
				if (answerOption.equals("option_a")) {
					option_a_radio.setImageResource(R.drawable.option_error);
				} else if (answerOption.equals("option_c")) {
					option_c_radio.setImageResource(R.drawable.option_error);
				} else if (answerOption.equals("option_d")) {
					option_d_radio.setImageResource(R.drawable.option_error);
				}
			} else if (correctOption.equals("option_c")) {
				option_c_radio.setImageResource(R.drawable.option_activated);

				if (answerOption.equals("option_a")) {
					option_a_radio.setImageResource(R.drawable.option_error);
				} else if (answerOption.equals("option_b")) {
					option_b_radio.setImageResource(R.drawable.option_error);
				} else if (answerOption.equals("option_d")) {
					option_d_radio.setImageResource(R.drawable.option_error);
				}
			} else if (correctOption.equals("option_d")) {
				option_d_radio.setImageResource(R.drawable.option_activated);

				if (answerOption.equals("option_a")) {
					option_a_radio.setImageResource(R.drawable.option_error);
				} else if (answerOption.equals("option_b")) {
					option_b_radio.setImageResource(R.drawable.option_error);
				} else if (answerOption.equals("option_c")) {
					option_c_radio.setImageResource(R.drawable.option_error);
				}
			}

			
			
			
			questionTextLayout
	 			.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils
	 					.normalizePunctuation(result.question.question)));
 			// A null or empty option hides its whole row, so questions with fewer than four
 			// options show fewer rows.
 			if (result.question.option_a == null
 					|| result.question.option_a.equals("")) {
 				option_a_layout.setVisibility(View.GONE);
 			} else {
 				option_a_text
 						.addView(new MixedTextView(PracticeViewResultActivity.this ,StringUtils
 										.normalizePunctuation(result.question.option_a)));
 			}

 			if (result.question.option_b == null
 					|| result.question.option_b.equals("")) {
 				option_b_layout.setVisibility(View.GONE);
 			} else {
 				option_b_text
 						.addView(new MixedTextView(PracticeViewResultActivity.this ,StringUtils
 										.normalizePunctuation(result.question.option_b)));
 			}

 			if (result.question.option_c == null
 					|| result.question.option_c.equals("")) {
 				option_c_layout.setVisibility(View.GONE);
 			} else {
 				option_c_text
 						.addView(new MixedTextView(PracticeViewResultActivity.this ,StringUtils
 										.normalizePunctuation(result.question.option_c)));
 			}

 			if (result.question.option_d == null
 					|| result.question.option_d.equals("")) {
 				option_d_layout.setVisibility(View.GONE);
 			} else {
 				option_d_text
 						.addView(new MixedTextView(PracticeViewResultActivity.this ,StringUtils
 										.normalizePunctuation(result.question.option_d)));
 			}
 			
 			
 			// 设置归纳
			wikiTipLayout.setVisibility(View.VISIBLE);
			// With one wiki its content is shown at once; with two or three, each content block
			// stays hidden until its tag is tapped. The last branch reads three entries and runs
			// only for lists of at least three, an empty list shows no wiki, and only the first
			// three are shown.
			if (relatedWikis.size()>0) {
				// Needs relatedWikis to be at least as long as questionResults whenever it is
				// non-empty.
				if (relatedWikis.get(position).size()==1) {
					llWikiOne.setVisibility(View.VISIBLE);
					title1.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils.normalizePunctuation(relatedWikis.get(position).get(0).title)));
					content1.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils.normalizePunctuation(relatedWikis.get(position).get(0).content)));
					content1.setVisibility(View.VISIBLE);
				} else if(relatedWikis.get(position).size()==2) {
					llWikiOne.setVisibility(View.VISIBLE);
					llWikiTwo.setVisibility(View.VISIBLE);
					title1.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils.normalizePunctuation(relatedWikis.get(position).get(0).title)));
					content1.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils.normalizePunctuation(relatedWikis.get(position).get(0).content)));
					wikiTag1.setVisibility(View.VISIBLE);
					// Tapping a tag hides the tag and reveals the content block under it.
					wikiTag1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							wikiTag1.setVisibility(View.GONE);
							content1.setVisibility(View.VISIBLE);
						}
					});
					title2.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils.normalizePunctuation(relatedWikis.get(position).get(1).title)));
					title2.setVisibility(View.VISIBLE);
					content2.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils.normalizePunctuation(relatedWikis.get(position).get(1).content)));
					wikiTag2.setVisibility(View.VISIBLE);
					wikiTag2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							wikiTag2.setVisibility(View.GONE);
							content2.setVisibility(View.VISIBLE);
						}
					});
				} else if (relatedWikis.get(position).size()>2) {
					llWikiOne.setVisibility(View.VISIBLE);
					llWikiTwo.setVisibility(View.VISIBLE);
					llWikiThree.setVisibility(View.VISIBLE);
					title1.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils.normalizePunctuation(relatedWikis.get(position).get(0).title)));
					content1.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils.normalizePunctuation(relatedWikis.get(position).get(0).content)));
					wikiTag1.setVisibility(View.VISIBLE);
					wikiTag1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							wikiTag1.setVisibility(View.GONE);
							content1.setVisibility(View.VISIBLE);
						}
					});
					title2.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils.normalizePunctuation(relatedWikis.get(position).get(1).title)));
					content2.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils.normalizePunctuation(relatedWikis.get(position).get(1).content)));
					wikiTag2.setVisibility(View.VISIBLE);
					wikiTag2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							wikiTag2.setVisibility(View.GONE);
							content2.setVisibility(View.VISIBLE);
						}
					});
					title3.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils.normalizePunctuation(relatedWikis.get(position).get(2).title)));
					content3.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils.normalizePunctuation(relatedWikis.get(position).get(2).content)));
					wikiTag3.setVisibility(View.VISIBLE);
					wikiTag3.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							wikiTag3.setVisibility(View.GONE);
							content3.setVisibility(View.VISIBLE);
						}
					});

				}
			}
			
			
			// Maps the option key to a letter, and any value that matches none of the first three
			// gives "D"; for example "option_c" gives "C".
			String correctAnswer="";
			if (correctOption.equals("option_a")) {
				correctAnswer="A";
			} else if (correctOption.equals("option_b")) {
				correctAnswer="B";
			} else if (correctOption.equals("option_c")) {
				correctAnswer="C";
			} else  {
				correctAnswer="D";
			}
			
			//用户答案
			String yourAnswer="";
			// The same mapping is used for the user's answer, so any value outside the four keys
			// is also shown as "D".
			if (answerOption.equals("option_a")) {
				yourAnswer="A";
			} else if (answerOption.equals("option_b")) {
				yourAnswer="B";
			} else if (answerOption.equals("option_c")) {
				yourAnswer="C";
			} else {
				yourAnswer="D";
			}
			View questionAnswer=view.findViewById(R.id.question_answer);
			LinearLayout questionAnswerTrue=(LinearLayout) view.findViewById(R.id.question_answer_true);
			LinearLayout questionAnswerFalse=(LinearLayout) view.findViewById(R.id.question_answer_false);
			questionAnswer.setVisibility(View.VISIBLE);
            // Uses the stored isRight flag rather than comparing the two options again.
            if (isRight) {
				questionAnswerTrue.setVisibility(View.VISIBLE);
			// The verdict and the analysis are joined with <br> tags into one string before
			// punctuation is normalised.
			questionAnswerTrue.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils.normalizePunctuation("回答正确。<br><br>"+result.question.analysis)));
			} else {
				questionAnswerFalse.setVisibility(View.VISIBLE);
			
			questionAnswerFalse.addView(new MixedTextView(PracticeViewResultActivity.this, StringUtils.normalizePunctuation("正确答案是 "+correctAnswer+",你的答案是 "+yourAnswer+"。<br><br>"+result.question.analysis)));
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page's root view, which is the object instantiateItem returned.
			container.removeView((View) object);
		}

	}

	

}
