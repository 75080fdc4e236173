/*
 * Builds one pager page per QuestionResult, showing the question, its options with correct and
 * wrong marks, up to three related wikis, and a verdict followed by the analysis. Each page is a
 * freshly inflated view that serves as its own key object, so isViewFromObject compares by
 * identity and destroyItem removes that same view. Everything is read from the activity's
 * questionResults and relatedWikis at the page position, so both lists must stay aligned by index.
 * Pages are never changed after inflation; the activity builds a new adapter on every resume.
 */
package com.belvera.ui.activity.homework;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.QuestionResult;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.utils.StringUtils;

public class HomeWorkViewResultActivity$QuestionResultPagerAdapter extends PagerAdapter {
	final HomeWorkViewResultActivity activity;

	public HomeWorkViewResultActivity$QuestionResultPagerAdapter(HomeWorkViewResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The page count follows questionResults. relatedWikis is read at the same positions, so
		// when it is non-empty it must be at least as long.
		return activity.questionResults.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent and attached to the container only after populateItem has
		// filled it.
		View view = activity.getLayoutInflater().inflate(
				R.layout.viewpage_question_viewhomework_result, null);
		populateItem(view, position);
		container.addView(view, 0);
		return view;
	}

	private void populateItem(View view, int position) {
		RelativeLayout aRow = (RelativeLayout) view
				.findViewById(R.id.option_a);
		RelativeLayout bRow = (RelativeLayout) view
				.findViewById(R.id.option_b);
		RelativeLayout cRow = (RelativeLayout) view
				.findViewById(R.id.option_c);
		RelativeLayout dRow = (RelativeLayout) view
				.findViewById(R.id.option_d);
		// Rows start transparent; correctness is shown only through the option icons set below.
		aRow.setBackgroundResource(android.R.color.transparent);
		bRow.setBackgroundResource(android.R.color.transparent);
		cRow.setBackgroundResource(android.R.color.transparent);
		dRow.setBackgroundResource(android.R.color.transparent);

		ImageView optiop_a_icon = (ImageView) view
				.findViewById(R.id.option_a_icon);
		ImageView option_b_icon = (ImageView) view
				.findViewById(R.id.option_b_icon);
		ImageView option_c_icon = (ImageView) view
				.findViewById(R.id.option_c_icon);
		ImageView option_d_icon = (ImageView) view
				.findViewById(R.id.option_d_icon);

		LinearLayout option_a_content = (LinearLayout) view
				.findViewById(R.id.option_a_content);
		LinearLayout option_b_content = (LinearLayout) view
				.findViewById(R.id.option_b_content);
		LinearLayout option_c_content = (LinearLayout) view
				.findViewById(R.id.option_c_content);
		LinearLayout option_d_content = (LinearLayout) view
				.findViewById(R.id.option_d_content);

		View divider = view.findViewById(R.id.divider);
		LinearLayout ll_correct = (LinearLayout) view
				.findViewById(R.id.ll_correct);
		LinearLayout ll_wrong = (LinearLayout) view
				.findViewById(R.id.ll_wrong);

		RelativeLayout rl_relatedWiki = (RelativeLayout) view
				.findViewById(R.id.rl_relatedwiki);

		LinearLayout rl_wiki1 = (LinearLayout) view
				.findViewById(R.id.rl_wiki1);
		LinearLayout rl_wiki2 = (LinearLayout) view
				.findViewById(R.id.rl_wiki2);
		LinearLayout rl_wiki3 = (LinearLayout) view
				.findViewById(R.id.rl_wiki3);
		TextView wiki1_toogle = (TextView) view.findViewById(R.id.tv_wiki1_toogle);
		TextView wiki2_toogle = (TextView) view.findViewById(R.id.tv_wiki2_toogle);
		TextView wiki3_toogle = (TextView) view.findViewById(R.id.tv_wiki3_toogle);
		LinearLayout wiki_title_1 = (LinearLayout) view
				.findViewById(R.id.wiki_title_1);
		LinearLayout wiki_title_2 = (LinearLayout) view
				.findViewById(R.id.wiki_title_2);
		LinearLayout wiki_title_3 = (LinearLayout) view
				.findViewById(R.id.wiki_title_3);
		LinearLayout wiki_content_1 = (LinearLayout) view.findViewById(R.id.wiki_content_1);
		LinearLayout wiki_content_2 = (LinearLayout) view.findViewById(R.id.wiki_content_2);
		LinearLayout wiki_content_3 = (LinearLayout) view.findViewById(R.id.wiki_content_3);
		LinearLayout question_content = (LinearLayout) view
				.findViewById(R.id.ll_question_content);
		// answer and selected_option are compared with equals, so both must be non-null; the
		// values are expected to be option_a through option_d.
		QuestionResult result = activity.questionResults.get(position);
		String answer = result.question.correct_option;
		String selectedOption = result.selected_option;
		boolean isOK = result.isRight;
		// The correct option always gets the correct icon, and a different selected option gets
		// the wrong icon. A right answer sets only the correct icon: answer option_b with
		// selection option_b marks B alone. A selection outside option_a to option_d adds no wrong
		// mark.
		if (answer.equals("option_a")) {
			optiop_a_icon.setImageResource(R.drawable.icon_correct_option);
			if (selectedOption.equals("option_b")) {
				option_b_icon.setImageResource(R.drawable.icon_wrong_option);
			} else if (selectedOption.equals("option_c")) {
				option_c_icon.setImageResource(R.drawable.icon_wrong_option);
			} else if (selectedOption.equals("option_d")) {
				option_d_icon.setImageResource(R.drawable.icon_wrong_option);
			}
		} else if (answer.equals("option_b")) {
			option_b_icon.setImageResource(R.drawable.icon_correct_option);
			if (selectedOption.equals("option_a")) {
				optiop_a_icon.setImageResource(R.drawable.icon_wrong_option);
			} else if (selectedOption.equals("option_c")) {
				option_c_icon.setImageResource(R.drawable.icon_wrong_option);
			} else if (selectedOption.equals("option_d")) {
				option_d_icon.setImageResource(R.drawable.icon_wrong_option);
			}
		} else if (answer.equals("option_c")) {
			option_c_icon.setImageResource(R.drawable.icon_correct_option);
			if (selectedOption.equals("option_a")) {
				optiop_a_icon.setImageResource(R.drawable.icon_wrong_option);
			} else if (selectedOption.equals("option_b")) {
				option_b_icon.setImageResource(R.drawable.icon_wrong_option);
			} else if (selectedOption.equals("option_d")) {
				option_d_icon.setImageResource(R.drawable.icon_wrong_option);
			}
		} else if (answer.equals("option_d")) {
			option_d_icon.setImageResource(R.drawable.icon_correct_option);
			if (selectedOption.equals("option_a")) {
				optiop_a_icon.setImageResource(R.drawable.icon_wrong_option);
			} else if (selectedOption.equals("option_b")) {
				option_b_icon.setImageResource(R.drawable.icon_wrong_option);
			} else if (selectedOption.equals("option_c")) {
				option_c_icon.setImageResource(R.drawable.icon_wrong_option);
			}
		}

		// question
		question_content.addView(new MixedTextView(
				activity, StringUtils
						.normalizePunctuation(result.question.question)));

		// options
		if (result.question.option_a != null && !result.question.option_a.equals("")) {
			option_a_content
					.addView(new MixedTextView(activity,
							StringUtils.normalizePunctuation(result.question.option_a)));
		} else {
			// Null or empty option text hides the whole row, the same as for the other three
			// options below, so a question with fewer options shows fewer rows.
			aRow.setVisibility(View.GONE);
		}

		if (result.question.option_b != null && !result.question.option_b.equals("")) {
			option_b_content
					.addView(new MixedTextView(activity, 
							StringUtils.normalizePunctuation(result.question.option_b)));
		} else {
			bRow.setVisibility(View.GONE);
		}

		if (result.question.option_c != null && !result.question.option_c.equals("")) {
			option_c_content
					.addView(new MixedTextView(activity, 
							StringUtils.normalizePunctuation(result.question.option_c)));
		} else {
			cRow.setVisibility(View.GONE);
		}

		if (result.question.option_d != null && !result.question.option_d.equals("")) {
			option_d_content
					.addView(new MixedTextView(activity,
							StringUtils.normalizePunctuation(result.question.option_d)));
		} else {
			dRow.setVisibility(View.GONE);
		}

		// The wiki section is always made visible, but its rows appear only in the branches below.
		rl_relatedWiki.setVisibility(View.VISIBLE);

		// When the outer list is non-empty, it must hold an entry for every position, and the size
		// of that entry picks the layout.
		if (activity.relatedWikis.size() > 0) {
			// A single wiki is shown with its content visible and no toggle label.
			if (activity.relatedWikis.get(position).size() == 1) {
				rl_wiki1.setVisibility(View.VISIBLE);
				wiki_title_1
						.addView(new MixedTextView(
								activity, 
								StringUtils.normalizePunctuation(activity.relatedWikis.get(position)
										.get(0).title)));
				wiki_content_1
						.addView(new MixedTextView(
								activity, 
								StringUtils.normalizePunctuation(activity.relatedWikis.get(position)
										.get(0).content)));
				wiki_content_1.setVisibility(View.VISIBLE);
			} else if (activity.relatedWikis.get(position).size() == 2) {
				rl_wiki1.setVisibility(View.VISIBLE);
				rl_wiki2.setVisibility(View.VISIBLE);
				wiki_title_1
						.addView(new MixedTextView(
								activity, 
								StringUtils.normalizePunctuation(activity.relatedWikis.get(position)
										.get(0).title)));
				wiki_content_1
						.addView(new MixedTextView(
								activity, 
								StringUtils.normalizePunctuation(activity.relatedWikis.get(position)
										.get(0).content)));
				wiki1_toogle.setVisibility(View.VISIBLE);
				wiki1_toogle.setOnClickListener(new HomeWorkViewResultActivity$QuestionResultPagerAdapter$1(
						this, wiki1_toogle, wiki_content_1));
				wiki_title_2
						.addView(new MixedTextView(
								activity, 
								StringUtils.normalizePunctuation(activity.relatedWikis.get(position)
										.get(1).title)));
				wiki_title_2.setVisibility(View.VISIBLE);
				wiki_content_2
						.addView(new MixedTextView(
								activity, 
								StringUtils.normalizePunctuation(activity.relatedWikis.get(position)
										.get(1).content)));
				wiki2_toogle.setVisibility(View.VISIBLE);
				wiki2_toogle.setOnClickListener(new HomeWorkViewResultActivity$QuestionResultPagerAdapter$2(
						this, wiki2_toogle, wiki_content_2));
			} else if (activity.relatedWikis.get(position).size() >= 3) {
				// Three or more wikis take this branch and read entries 0 to 2; any beyond the
				// third are not shown.
				rl_wiki1.setVisibility(View.VISIBLE);
				rl_wiki2.setVisibility(View.VISIBLE);
				rl_wiki3.setVisibility(View.VISIBLE);
				wiki_title_1
						.addView(new MixedTextView(
								activity, 
								StringUtils.normalizePunctuation(activity.relatedWikis.get(position)
										.get(0).title)));
				wiki_content_1
						.addView(new MixedTextView(
								activity, 
								StringUtils.normalizePunctuation(activity.relatedWikis.get(position)
										.get(0).content)));
				wiki1_toogle.setVisibility(View.VISIBLE);
				wiki1_toogle.setOnClickListener(new HomeWorkViewResultActivity$QuestionResultPagerAdapter$3(
						this, wiki1_toogle, wiki_content_1));
				wiki_title_2
						.addView(new MixedTextView(
								activity, 
								StringUtils.normalizePunctuation(activity.relatedWikis.get(position)
										.get(1).title)));
				wiki_content_2
						.addView(new MixedTextView(
								activity, 
								StringUtils.normalizePunctuation(activity.relatedWikis.get(position)
										.get(1).content)));
				wiki2_toogle.setVisibility(View.VISIBLE);
				wiki2_toogle.setOnClickListener(new HomeWorkViewResultActivity$QuestionResultPagerAdapter$4(
						this, wiki2_toogle, wiki_content_2));
				wiki_title_3
						.addView(new MixedTextView(
								activity, 
								StringUtils.normalizePunctuation(activity.relatedWikis.get(position)
										.get(2).title)));
				wiki_content_3
						.addView(new MixedTextView(
								activity, 
								StringUtils.normalizePunctuation(activity.relatedWikis.get(position)
										.get(2).content)));
				wiki3_toogle.setVisibility(View.VISIBLE);
				wiki3_toogle.setOnClickListener(new HomeWorkViewResultActivity$QuestionResultPagerAdapter$5(
						this, wiki3_toogle, wiki_content_3));
			}
		}

		// Both letters are set by the chains below, where any value other than option_a to
		// option_c maps to D.
		String answerOption = "A";
		String selectedAnswer = "A";
		if (answer.equals("option_a")) {
			answerOption = "A";
		} else if (answer.equals("option_b")) {
			answerOption = "B";
		} else if (answer.equals("option_c")) {
			answerOption = "C";
		} else {
			answerOption = "D";
		}

		if (selectedOption.equals("option_a")) {
			selectedAnswer = "A";
		} else if (selectedOption.equals("option_b")) {
			selectedAnswer = "B";
		} else if (selectedOption.equals("option_c")) {
			selectedAnswer = "C";
		} else {
			selectedAnswer = "D";
		}
		// Which panel appears depends on result.isRight, not on comparing the two letters. For
		// example, answer option_c with selection option_a and isRight false gives the text
		// "correct answer C, your answer A", then two line-break tags and the analysis.
		divider.setVisibility(View.VISIBLE);
		if (isOK) {
			ll_correct.setVisibility(View.VISIBLE);
			ll_correct
					.addView(new MixedTextView(
							activity, 
							StringUtils.normalizePunctuation("回答正确。"
									+ "<br><br>"	+result.question.analysis)));
		} else {
			ll_wrong.setVisibility(View.VISIBLE);
			ll_wrong.addView(new MixedTextView(
					activity, StringUtils
							.normalizePunctuation("正确答案是 " + answerOption
									+ ",你的答案是 " + selectedAnswer + "。"
									+ "<br><br>"	+ result.question.analysis)));
		}
	}

	/**
	 * The object from instantiateItem is the page view itself, so it can be removed from the
	 * container directly.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		container.removeView((View) obj);
	}
}
