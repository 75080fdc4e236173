/*
 * Shows a four-option multiple-choice question and handles a single answer. The host builds it
 * with an explanation, a display mode and three callbacks, then calls setCorrectOption to store
 * which of A to D is right as correctIndex. One onClick handles every tap by view id. The first
 * option tap locks all four rows, marks the right row and any wrong choice, and fills the correct
 * or wrong panel with a message plus the explanation. It then reveals the result and footer areas,
 * animates in the next button and reports through onSelect. Later next, tip and feedback taps use
 * the stored choice or their own views.
 */
package com.belvera.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.utils.PreventDoubleClickUtil;
import com.belvera.utils.StringUtils;

public class QuestionView extends LinearLayout implements View.OnClickListener {

	// 1 to 4 for options A to D, 0 while no correct option is set
	private int correctIndex;
	/**
	 * Called from the first option tap without a null check, so the constructor must receive a
	 * real listener.
	 */
	private QuestionView$OnSelectListener selectListener;
	/**
	 * Also called without a null check, from every next-button tap that is not throttled.
	 */
	private QuestionView$OnGoNextListener goNextListener;
	/**
	 * The only callback checked for null; when it is null, the feedback button does nothing.
	 */
	private QuestionView$OnQuestionFeedbackListener feedbackListener;
	/**
	 * Set by the option branches and read by both onSelect and onGoNext, so the next button
	 * repeats the result of the earlier answer.
	 */
	private boolean answeredCorrectly;
	/**
	 * Set to "option_a" to "option_d", the same keys that setCorrectOption accepts, when a row is
	 * tapped.
	 */
	private String selectedOption;
	/**
	 * Appended after two <br> breaks to the message placed in whichever result panel the answer
	 * reveals.
	 */
	private String explanation;
	/**
	 * Only the value 1 changes behaviour: after an answer, it opens tip panel A without a tap on
	 * its text.
	 */
	private int displayMode;

	/**
	 * Caches the inflated child views and registers this view as the click listener on nine of
	 * them: four option rows, the next button, three tip texts and the feedback button.
	 * correctIndex starts at 0, so setCorrectOption must run before the first option tap.
	 */
	public QuestionView(Context context, String answer_info,int displayMode, QuestionView$OnSelectListener selectListener,
						QuestionView$OnGoNextListener goNextListener, QuestionView$OnQuestionFeedbackListener feedbackListener) {
		super(context);
		correctIndex = 0;
		answeredCorrectly = false;
		selectedOption = "";
		explanation = "";
		this.goNextListener = goNextListener;
		this.feedbackListener = feedbackListener;
		this.selectListener = selectListener;
		this.explanation = answer_info;
		this.displayMode = displayMode;
		// With a non-null root, inflate attaches the layout's views as children of this
		// LinearLayout, so the findViewById calls below search them.
		LayoutInflater.from(context).inflate(R.layout.question_view, this);
		this.optionARow = (RelativeLayout) findViewById(R.id.option_a_row);
		this.optionBRow = (RelativeLayout) findViewById(R.id.option_b_row);
		this.optionCRow = (RelativeLayout) findViewById(R.id.option_c_row);
		this.optionDRow = (RelativeLayout) findViewById(R.id.option_d_row);
		this.optionAMark = (ImageView) findViewById(R.id.option_a_mark);
		this.optionBMark = (ImageView) findViewById(R.id.option_b_mark);
		this.optionCMark = (ImageView) findViewById(R.id.option_c_mark);
		this.optionDMark = (ImageView) findViewById(R.id.option_d_mark);
		resultDivider = findViewById(R.id.resultDivider);
		correctPanel = (LinearLayout) findViewById(R.id.correctAnswerPanel);
		wrongPanel = (LinearLayout) findViewById(R.id.wrongAnswerPanel);
		resultContainer = (RelativeLayout) findViewById(R.id.resultContainer);
		hintContainer = (LinearLayout) findViewById(R.id.hintContainer);
		noteContainer = (LinearLayout) findViewById(R.id.noteContainer);
		footerContainer = (LinearLayout) findViewById(R.id.footerContainer);
		tipPanelA = (LinearLayout) findViewById(R.id.tipPanelA);
		tipPanelB = (LinearLayout) findViewById(R.id.tipPanelB);
		tipPanelC = (LinearLayout) findViewById(R.id.tipPanelC);
		tipTextA = (TextView) findViewById(R.id.tipTextA);
		tipTextB = (TextView) findViewById(R.id.tipTextB);
		tipTextC = (TextView) findViewById(R.id.tipTextC);
		footerDivider = findViewById(R.id.footerDivider);
		feedbackButton = (TextView) findViewById(R.id.feedbackButton);
		goNextButton = (TextView) findViewById(R.id.goNextButton);
		// All nine views share onClick, which tells them apart by view id.
		optionARow.setOnClickListener(this);
		optionBRow.setOnClickListener(this);
		optionCRow.setOnClickListener(this);
		optionDRow.setOnClickListener(this);
		goNextButton.setOnClickListener(this);
		tipTextA.setOnClickListener(this);
		tipTextB.setOnClickListener(this);
		tipTextC.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
	}

	/**
	 * References into the inflated layout, each filled in once by the constructor. Every
	 * visibility change in onClick goes through them.
	 */
	private View resultDivider;
	private LinearLayout correctPanel;
	private LinearLayout wrongPanel;
	private RelativeLayout resultContainer;
	private LinearLayout hintContainer;
	private LinearLayout noteContainer;
	private LinearLayout footerContainer;
	/**
	 * Each tip text, when tapped or when display mode 1 applies, is hidden and its matching panel
	 * here is shown.
	 */
	private LinearLayout tipPanelA;
	private LinearLayout tipPanelB;
	private LinearLayout tipPanelC;
	private TextView tipTextA;
	private TextView tipTextB;
	private TextView tipTextC;
	private View footerDivider;
	private TextView feedbackButton;
	private TextView goNextButton;
	/**
	 * The answer targets. Their click listeners are removed as soon as any one of them is tapped.
	 */
	private RelativeLayout optionBRow;
	private RelativeLayout optionARow;
	private RelativeLayout optionCRow;
	private RelativeLayout optionDRow;
	/**
	 * Each mark receives the answer_correct or answer_wrong drawable once an answer is made.
	 */
	private ImageView optionAMark;
	private ImageView optionBMark;
	private ImageView optionCMark;
	private ImageView optionDMark;

	/**
	 * Tip and feedback taps can repeat. An option branch runs at most once, because it unregisters
	 * all four rows before doing anything else. The next button stays registered and is throttled
	 * only by PreventDoubleClickUtil.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tipTextA:
				// Hiding the text before showing the panel makes this a one-way expand; nothing in
				// this class collapses the panel again.
				tipTextA.setVisibility(View.GONE);
				tipPanelA.setVisibility(View.VISIBLE);
				break;

			case R.id.tipTextB:
				tipTextB.setVisibility(View.GONE);
				tipPanelB.setVisibility(View.VISIBLE);
				break;

			case R.id.tipTextC:
				tipTextC.setVisibility(View.GONE);
				tipPanelC.setVisibility(View.VISIBLE);
				break;

			case R.id.feedbackButton:
				if (feedbackListener != null)
					feedbackListener.onFeedback();
				break;

			case R.id.option_a_row:
				// Detaching every row first makes the answer final, so exactly one message view is
				// added to a panel and onSelect fires once.
				optionARow.setOnClickListener(null);
				optionBRow.setOnClickListener(null);
				optionCRow.setOnClickListener(null);
				optionDRow.setOnClickListener(null);
				selectedOption = "option_a";
				// correctIndex picks which mark is set and which panel is shown. This switch has
				// no default, so an index outside 1 to 4 leaves the marks and panels unchanged.
				switch(correctIndex) {
					case 1:
						optionAMark.setImageResource(R.drawable.answer_correct);
						correctPanel.setVisibility(View.VISIBLE);
						wrongPanel.setVisibility(View.GONE);
						// On a right answer only the chosen mark changes, and the panel text is
						// 回答正确 followed by the explanation.
						MixedTextView correctText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("回答正确。<br><br>" + explanation));
						correctPanel.addView(correctText);
						answeredCorrectly = true;
						break;
					case 2:
						optionBMark.setImageResource(R.drawable.answer_correct);
						// Example: with correctIndex 2, getOptionLetter returns "B", so the wrong
						// panel reads 正确答案是 B，你的答案是 A。, then two breaks and the explanation, after
						// normalizePunctuation.
						optionAMark.setImageResource(R.drawable.answer_wrong);
						correctPanel.setVisibility(View.GONE);
						wrongPanel.setVisibility(View.VISIBLE);
						MixedTextView wrongText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("正确答案是 " + getOptionLetter(correctIndex) + "，你的答案是 A。<br><br>" + explanation));
						wrongPanel.addView(wrongText);
						answeredCorrectly = false;
						break;
					case 3:
						optionCMark.setImageResource(R.drawable.answer_correct);
						optionAMark.setImageResource(R.drawable.answer_wrong);
						correctPanel.setVisibility(View.GONE);
						wrongPanel.setVisibility(View.VISIBLE);
						wrongText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("正确答案是 " + getOptionLetter(correctIndex) + "，你的答案是 A。<br><br>" + explanation));
						wrongPanel.addView(wrongText);
						answeredCorrectly = false;
						break;
					case 4:
						optionDMark.setImageResource(R.drawable.answer_correct);
						optionAMark.setImageResource(R.drawable.answer_wrong);
						correctPanel.setVisibility(View.GONE);
						wrongPanel.setVisibility(View.VISIBLE);
						wrongText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("正确答案是 " + getOptionLetter(correctIndex) + "，你的答案是 A。<br><br>" + explanation));
						wrongPanel.addView(wrongText);
						answeredCorrectly = false;
						break;
				}
				// Shared tail of every option branch: the result, hint, note and footer areas
				// appear whether the answer was right or wrong.
				resultDivider.setVisibility(View.VISIBLE);
				resultContainer.setVisibility(View.VISIBLE);
				hintContainer.setVisibility(View.VISIBLE);
				// In display mode 1, tip A is opened here with the same swap that a tap on its
				// text performs.
				if (displayMode == 1){
					tipPanelA.setVisibility(View.VISIBLE);
					tipTextA.setVisibility(View.GONE);
				}
				footerDivider.setVisibility(View.VISIBLE);
				feedbackButton.setVisibility(View.VISIBLE);
				noteContainer.setVisibility(View.VISIBLE);
				footerContainer.setVisibility(View.VISIBLE);
				// The animation starts before the callback, and onSelect runs last so that it
				// receives the final answeredCorrectly.
				showNextButton();
				selectListener.onSelect(selectedOption, answeredCorrectly);
				break;

			case R.id.option_b_row:
				optionARow.setOnClickListener(null);
				optionBRow.setOnClickListener(null);
				optionCRow.setOnClickListener(null);
				optionDRow.setOnClickListener(null);
				selectedOption = "option_b";
				// Follows the same pattern as the A branch, with B as the chosen letter and case 2
				// as the right path.
				switch(correctIndex){
					case 1:
						optionAMark.setImageResource(R.drawable.answer_correct);
						optionBMark.setImageResource(R.drawable.answer_wrong);
						correctPanel.setVisibility(View.GONE);
						wrongPanel.setVisibility(View.VISIBLE);
						MixedTextView wrongText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("正确答案是 " + getOptionLetter(correctIndex) + "，你的答案是 B。<br><br>" + explanation));
						wrongPanel.addView(wrongText);
						answeredCorrectly = false;
						break;

					case 2:
						optionBMark.setImageResource(R.drawable.answer_correct);
						correctPanel.setVisibility(View.VISIBLE);
						wrongPanel.setVisibility(View.GONE);
						MixedTextView correctText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("回答正确。<br><br>" + explanation));
						correctPanel.addView(correctText);
						answeredCorrectly = true;
						break;

					case 3:
						optionCMark.setImageResource(R.drawable.answer_correct);
						optionBMark.setImageResource(R.drawable.answer_wrong);
						correctPanel.setVisibility(View.GONE);
						wrongPanel.setVisibility(View.VISIBLE);
						wrongText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("正确答案是 " + getOptionLetter(correctIndex) + "，你的答案是 B。<br><br>" + explanation));
						wrongPanel.addView(wrongText);
						break;

					// The default case handles correctIndex 4, the highest value setCorrectOption
					// assigns, so D is marked as the right option.
					default:
						optionDMark.setImageResource(R.drawable.answer_correct);
						optionBMark.setImageResource(R.drawable.answer_wrong);
						correctPanel.setVisibility(View.GONE);
						wrongPanel.setVisibility(View.VISIBLE);
						wrongText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("正确答案是 " + getOptionLetter(correctIndex) + "，你的答案是 B。<br><br>" + explanation));
						wrongPanel.addView(wrongText);
						answeredCorrectly = false;
						break;

				}
				resultDivider.setVisibility(View.VISIBLE);
				resultContainer.setVisibility(View.VISIBLE);
				hintContainer.setVisibility(View.VISIBLE);
				if (displayMode == 1){
					tipPanelA.setVisibility(View.VISIBLE);
					tipTextA.setVisibility(View.GONE);
				}
				footerDivider.setVisibility(View.VISIBLE);
				feedbackButton.setVisibility(View.VISIBLE);
				noteContainer.setVisibility(View.VISIBLE);
				footerContainer.setVisibility(View.VISIBLE);
				showNextButton();
				selectListener.onSelect(selectedOption, answeredCorrectly);
				break;

			case R.id.option_c_row:
				optionARow.setOnClickListener(null);
				optionBRow.setOnClickListener(null);
				optionCRow.setOnClickListener(null);
				optionDRow.setOnClickListener(null);
				selectedOption = "option_c";
				// Follows the same pattern as the A and B branches, with C as the chosen letter
				// and case 3 as the right path.
				switch (correctIndex) {
					case 1:
						optionAMark.setImageResource(R.drawable.answer_correct);
						optionCMark.setImageResource(R.drawable.answer_wrong);
						correctPanel.setVisibility(View.GONE);
						wrongPanel.setVisibility(View.VISIBLE);
						MixedTextView wrongText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("正确答案是 " + getOptionLetter(correctIndex) + "，你的答案是 C。<br><br>" + explanation));
						wrongPanel.addView(wrongText);
						answeredCorrectly = false;
						break;

					case 2:
						optionBMark.setImageResource(R.drawable.answer_correct);
						optionCMark.setImageResource(R.drawable.answer_wrong);
						correctPanel.setVisibility(View.GONE);
						wrongPanel.setVisibility(View.VISIBLE);
						wrongText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("正确答案是 " + getOptionLetter(correctIndex) + "，你的答案是 C。<br><br>" + explanation));
						wrongPanel.addView(wrongText);
						answeredCorrectly = false;
						break;

					case 3:
						optionCMark.setImageResource(R.drawable.answer_correct);
						correctPanel.setVisibility(View.VISIBLE);
						wrongPanel.setVisibility(View.GONE);
						MixedTextView correctText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("回答正确。<br><br>" + explanation));
						correctPanel.addView(correctText);
						answeredCorrectly = true;
						break;

					default:
						optionDMark.setImageResource(R.drawable.answer_correct);
						optionCMark.setImageResource(R.drawable.answer_wrong);
						correctPanel.setVisibility(View.GONE);
						wrongPanel.setVisibility(View.VISIBLE);
						wrongText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("正确答案是 " + getOptionLetter(correctIndex) + "，你的答案是 C。<br><br>" + explanation));
						wrongPanel.addView(wrongText);
						answeredCorrectly = false;
						break;

				}
				resultDivider.setVisibility(View.VISIBLE);
				resultContainer.setVisibility(View.VISIBLE);
				hintContainer.setVisibility(View.VISIBLE);
				if (displayMode == 1){
					tipPanelA.setVisibility(View.VISIBLE);
					tipTextA.setVisibility(View.GONE);
				}
				footerDivider.setVisibility(View.VISIBLE);
				feedbackButton.setVisibility(View.VISIBLE);
				noteContainer.setVisibility(View.VISIBLE);
				footerContainer.setVisibility(View.VISIBLE);
				showNextButton();
				selectListener.onSelect(selectedOption, answeredCorrectly);
				break;

			case R.id.option_d_row:
				optionARow.setOnClickListener(null);
				optionBRow.setOnClickListener(null);
				optionCRow.setOnClickListener(null);
				optionDRow.setOnClickListener(null);
				selectedOption = "option_d";
				// Here the default case is the right path, because it covers correctIndex 4, which
				// stands for D.
				switch(correctIndex){
					case 1:
						optionAMark.setImageResource(R.drawable.answer_correct);
						optionDMark.setImageResource(R.drawable.answer_wrong);
						correctPanel.setVisibility(View.GONE);
						wrongPanel.setVisibility(View.VISIBLE);
						MixedTextView wrongText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("正确答案是 " + getOptionLetter(correctIndex) + "，你的答案是 D。<br><br>" + explanation));
						wrongPanel.addView(wrongText);
						answeredCorrectly = false;
						break;

					case 2:
						optionBMark.setImageResource(R.drawable.answer_correct);
						optionDMark.setImageResource(R.drawable.answer_wrong);
						correctPanel.setVisibility(View.GONE);
						wrongPanel.setVisibility(View.VISIBLE);
						wrongText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("正确答案是 " + getOptionLetter(correctIndex) + "，你的答案是 D。<br><br>" + explanation));
						wrongPanel.addView(wrongText);
						answeredCorrectly = false;
						break;

					case 3:
						optionCMark.setImageResource(R.drawable.answer_correct);
						optionDMark.setImageResource(R.drawable.answer_wrong);
						correctPanel.setVisibility(View.GONE);
						wrongPanel.setVisibility(View.VISIBLE);
						wrongText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("正确答案是 " + getOptionLetter(correctIndex) + "，你的答案是 D。<br><br>" + explanation));
						wrongPanel.addView(wrongText);
						answeredCorrectly = false;
						break;

					default:
						optionDMark.setImageResource(R.drawable.answer_correct);
						correctPanel.setVisibility(View.VISIBLE);
						wrongPanel.setVisibility(View.GONE);
						MixedTextView correctText = new MixedTextView(getContext(),
								StringUtils.normalizePunctuation("回答正确。<br><br>" + explanation));
						correctPanel.addView(correctText);
						answeredCorrectly = true;
						break;

				}
				resultDivider.setVisibility(View.VISIBLE);
				resultContainer.setVisibility(View.VISIBLE);
				hintContainer.setVisibility(View.VISIBLE);
				if (displayMode == 1){
					tipPanelA.setVisibility(View.VISIBLE);
					tipTextA.setVisibility(View.GONE);
				}
				footerDivider.setVisibility(View.VISIBLE);
				feedbackButton.setVisibility(View.VISIBLE);
				noteContainer.setVisibility(View.VISIBLE);
				footerContainer.setVisibility(View.VISIBLE);
				showNextButton();
				selectListener.onSelect(selectedOption, answeredCorrectly);
				break;

			case R.id.goNextButton:
				// A tap is ignored while isRapidClick(500) returns true. Otherwise each tap passes
				// the choice and result stored by the earlier option tap, so onGoNext can fire
				// more than once.
				if(!PreventDoubleClickUtil.isRapidClick(500))
					goNextListener.onGoNext(selectedOption, answeredCorrectly);
				break;
		}
	}

	/**
	 * Makes the next button visible and animates it in over 500 ms through a
	 * DecelerateInterpolator. Alpha goes from its current value to 1, and translationY drops from
	 * 90 to 0 and holds.
	 */
	private void showNextButton()
	{
		goNextButton.setVisibility(View.VISIBLE);
		AnimatorSet animatorSet = new AnimatorSet();
		DecelerateInterpolator interpolator = new DecelerateInterpolator();
		animatorSet.setInterpolator(interpolator);
		// Three translationY values place keyframes at fractions 0, 0.5 and 1.
		// DecelerateInterpolator maps t to 1-(1-t)², which reaches 0.5 at t ≈ 0.29. So the button
		// lands at about 146 ms of the 500 and then holds while alpha finishes.
		animatorSet.playTogether(
				new ObjectAnimator[] {
						ObjectAnimator.ofFloat(goNextButton, "alpha", new float[] {
								goNextButton.getAlpha(), 1.0f
						}),
						ObjectAnimator.ofFloat(goNextButton, "translationY", new float[] {
								90f, 0f, 0f
						})
				}
		);
		// A duration set on the AnimatorSet is applied to both child animators, so they run for
		// the same 500 ms.
		animatorSet.setDuration(500L).start();
	}

	/**
	 * Calls equals on the argument, so null throws NullPointerException. Only option_a, option_b
	 * and option_c are matched; any other string, option_d included, yields 4. onClick reads the
	 * result when the user answers, so call this method first.
	 */
	public void setCorrectOption(String correctOption)
	{
		if(correctOption.equals("option_a"))
			correctIndex = 1;
		else
		if(correctOption.equals("option_b"))
			correctIndex = 2;
		else
		if(correctOption.equals("option_c"))
			correctIndex = 3;
		else
			correctIndex = 4;
	}

	/**
	 * Turns correctIndex into the letter used in the wrong-answer message: 1 to 4 give A to D, so
	 * 3 gives "C". Any other index returns the initial value unchanged.
	 */
	private String getOptionLetter(int index){
		String letter = "";
		switch (index){
			case 1:
				letter = "A";
				break;
			case 2:
				letter = "B";
				break;
			case 3:
				letter = "C";
				break;
			case 4:
				letter = "D";
				break;
		}
		return letter;
	}
}
