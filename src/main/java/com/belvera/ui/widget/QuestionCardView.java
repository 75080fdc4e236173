/*
 * Renders a four-option question card that grades one tap. The constructor inflates the card
 * layout into this view, looks up the option rows, icons and result panels, and routes every click
 * to onClick. A caller must give the right answer through setCorrectOption before the user taps.
 * onClick then compares the tapped row with correctOption, marks the icons, fills a result panel
 * with a MixedTextView built from the stored explanation, shows the result sections and reports
 * the choice through the select listener. The feedback button forwards to the optional feedback
 * listener.
 */
package com.belvera.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.utils.StringUtils;

public class QuestionCardView extends LinearLayout implements View.OnClickListener {
    /**
     * onClick calls this without a null check after grading, so it must be supplied to the
     * constructor.
     */
    private QuestionCardView$OnSelectListener selectListener;
    /**
     * May be null, in which case feedback button taps do nothing.
     */
    private QuestionCardView$OnQuestionFeedbackListener feedbackListener;
    /**
     * These are the four tappable answer rows. The first tap clears all four of their listeners,
     * so the card grades only one answer.
     */
    private RelativeLayout optionALayout;
    private RelativeLayout optionBLayout;
    private RelativeLayout optionCLayout;
    private RelativeLayout optionDLayout;
    /**
     * These icons stay as the layout sets them until grading. Then the correct row gets the
     * correct icon and, on a wrong answer, the tapped row gets the wrong icon.
     */
    private ImageView optionAIcon;
    private ImageView optionBIcon;
    private ImageView optionCIcon;
    private ImageView optionDIcon;
    /**
     * These result-area views stay as the layout defines them until a row is tapped, when onClick
     * sets them to VISIBLE.
     */
    private View resultDivider;
    /**
     * One of these two panels is shown for a graded answer, and it receives the new explanation
     * label.
     */
    private LinearLayout correctPanel;
    private LinearLayout wrongPanel;
    private RelativeLayout analysisLayout;
    private LinearLayout feedbackLayout;
    private View footerDivider;
    /**
     * This button keeps its click listener after grading, so feedback can be sent again and again.
     */
    private TextView feedbackButton;
    /**
     * Holds the outcome of the graded tap, which is passed to onSelect.
     */
    private boolean correct = false;
    /**
     * Holds 1 to 4 for A to D as set by setCorrectOption. It is 0 until that call.
     */
    private int correctOption = 0;
    /**
     * Empty until a row is tapped. It then holds option_a to option_d, the same strings
     * setCorrectOption reads.
     */
    private String selectedOption = "";
    /**
     * Appended after the verdict line in every result label.
     */
    private String explanation = "";

    /**
     * Stores the listeners and explanation, then inflates question_card_layout with this view as
     * root. The layout's children are added to this LinearLayout and found through it. Each cast
     * below assumes the layout defines that id with that view type; a mismatch throws
     * ClassCastException during construction.
     */
    public QuestionCardView(Context context, String explanation, QuestionCardView$OnSelectListener selectListener, QuestionCardView$OnQuestionFeedbackListener feedbackListener) {
        super(context);

        this.selectListener = selectListener;
        this.feedbackListener = feedbackListener;
        // A null explanation would be concatenated into the labels as the text "null".
        this.explanation = explanation;

        LayoutInflater inflator = LayoutInflater.from(context);
        View view = inflator.inflate(R.layout.question_card_layout, this);

        optionALayout = (RelativeLayout) view.findViewById(R.id.option_a_layout);
        optionBLayout = (RelativeLayout) view.findViewById(R.id.option_b_layout);
        optionCLayout = (RelativeLayout) view.findViewById(R.id.option_c_layout);
        optionDLayout = (RelativeLayout) view.findViewById(R.id.option_d_layout);
        optionAIcon = (ImageView) view.findViewById(R.id.option_a_icon);
        optionBIcon = (ImageView) view.findViewById(R.id.option_b_icon);
        optionCIcon = (ImageView) view.findViewById(R.id.option_c_icon);
        optionDIcon = (ImageView) view.findViewById(R.id.option_d_icon);
        resultDivider =  (View) view.findViewById(R.id.result_divider);
        correctPanel = (LinearLayout) view.findViewById(R.id.correct_panel);
        wrongPanel = (LinearLayout) view.findViewById(R.id.wrong_panel);
        analysisLayout = (RelativeLayout) view.findViewById(R.id.analysis_layout);
        feedbackLayout = (LinearLayout) view.findViewById(R.id.question_card_feedback_layout);
        footerDivider = (View) view.findViewById(R.id.footer_divider);
        feedbackButton = (TextView) view.findViewById(R.id.question_card_feedback_button);

        // This view handles all five clicks and tells them apart by view id in onClick.
        optionALayout.setOnClickListener(this);
        optionBLayout.setOnClickListener(this);
        optionCLayout.setOnClickListener(this);
        optionDLayout.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. Each option branch detaches the four row listeners,
     * records the tapped option, then switches on correctOption to mark icons and fill a panel.
     * Last, it shows the result area and notifies the select listener. Example: with correctOption
     * 3, a tap on row A puts the correct icon on C and the wrong icon on A and shows wrongPanel.
     * Its label names C, from optionLetter(3), as the answer and A as the user's choice.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.option_a_layout:
                // Detaching before grading means a second tap can't add another label or call
                // onSelect again.
                optionALayout.setOnClickListener(null);
                optionBLayout.setOnClickListener(null);
                optionCLayout.setOnClickListener(null);
                optionDLayout.setOnClickListener(null);
                // This string is reported to onSelect in the format setCorrectOption reads.
                selectedOption = "option_a";
                // A value of 1 means the tapped row A is right. Values 2 to 4 mark another row
                // right and A wrong.
                switch(correctOption) {
                case 1:
                    optionAIcon.setImageResource(R.drawable.correct_icon);
                    // Exactly one of the correct and wrong panels is shown at a time.
                    correctPanel.setVisibility(View.VISIBLE);
                    wrongPanel.setVisibility(View.GONE);
                    // The verdict line and explanation are joined with br tags and passed through
                    // StringUtils.normalizePunctuation before MixedTextView renders them.
                    MixedTextView explanationLabel1 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("回答正确。<br><br>" + explanation));
                    correctPanel.addView(explanationLabel1);

                    // Read by the onSelect call after the switch.
                    correct = true;
                    break;
                case 2:
                    optionBIcon.setImageResource(R.drawable.correct_icon);
                    optionAIcon.setImageResource(R.drawable.wrong_icon);
                    correctPanel.setVisibility(View.GONE);
                    wrongPanel.setVisibility(View.VISIBLE);
                    // With correctOption 2, optionLetter gives B for the verdict line, while A is
                    // written in as the user's answer.
                    MixedTextView explanationLabel2 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("正确答案是 " + optionLetter(correctOption) + ",你的答案是 A。<br><br>" + explanation));
                    wrongPanel.addView(explanationLabel2);

                    correct = false;
                    break;
                case 3:
                    optionCIcon.setImageResource(R.drawable.correct_icon);
                    optionAIcon.setImageResource(R.drawable.wrong_icon);
                    correctPanel.setVisibility(View.GONE);
                    wrongPanel.setVisibility(View.VISIBLE);
                    MixedTextView explanationLabel3 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("正确答案是 " + optionLetter(correctOption) + ",你的答案是 A。<br><br>" + explanation));
                    wrongPanel.addView(explanationLabel3);

                    correct = false;
                    break;
                case 4:
                    optionDIcon.setImageResource(R.drawable.correct_icon);
                    optionAIcon.setImageResource(R.drawable.wrong_icon);
                    correctPanel.setVisibility(View.GONE);
                    wrongPanel.setVisibility(View.VISIBLE);
                    MixedTextView explanationLabel4 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("正确答案是 " + optionLetter(correctOption) + ",你的答案是 A。<br><br>" + explanation));
                    wrongPanel.addView(explanationLabel4);
                    break;
                }

                // The result area is shown only after the panel content is set, so it appears
                // already filled.
                resultDivider.setVisibility(View.VISIBLE);
                analysisLayout.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
                footerDivider.setVisibility(View.VISIBLE);
                feedbackButton.setVisibility(View.VISIBLE);
                // Called last, after the views and the correct flag have been updated for this
                // tap.
                selectListener.onSelect(selectedOption, correct);
                break;
            case R.id.option_b_layout:
                optionALayout.setOnClickListener(null);
                optionBLayout.setOnClickListener(null);
                optionCLayout.setOnClickListener(null);
                optionDLayout.setOnClickListener(null);
                selectedOption = "option_b";
                // Row B is graded the same way with B as the tapped row. Here the default branch
                // handles D being correct.
                switch(correctOption) {
                case 1:
                    optionAIcon.setImageResource(R.drawable.correct_icon);
                    optionBIcon.setImageResource(R.drawable.wrong_icon);
                    correctPanel.setVisibility(View.GONE);
                    wrongPanel.setVisibility(View.VISIBLE);
                    // With correctOption 1, optionLetter(1) puts A in the verdict line, while B is
                    // named as the user's answer.
                    MixedTextView explanationLabel1 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("正确答案是 " + optionLetter(correctOption) + ",你的答案是 B。<br><br>" + explanation));
                    wrongPanel.addView(explanationLabel1);

                    correct = false;
                    break;
                case 2:
                    optionBIcon.setImageResource(R.drawable.correct_icon);
                    // On a correct tap only the tapped row's icon changes, and no wrong icon is
                    // set.
                    correctPanel.setVisibility(View.VISIBLE);
                    wrongPanel.setVisibility(View.GONE);
                    MixedTextView explanationLabel2 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("回答正确。<br><br>" + explanation));
                    correctPanel.addView(explanationLabel2);

                    correct = true;
                    break;
                case 3:
                    optionCIcon.setImageResource(R.drawable.correct_icon);
                    optionBIcon.setImageResource(R.drawable.wrong_icon);
                    correctPanel.setVisibility(View.GONE);
                    wrongPanel.setVisibility(View.VISIBLE);
                    MixedTextView explanationLabel3 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("正确答案是 " + optionLetter(correctOption) + ",你的答案是 B。<br><br>" + explanation));
                    wrongPanel.addView(explanationLabel3);

                    correct = false;
                    break;
                default:
                    optionDIcon.setImageResource(R.drawable.correct_icon);
                    optionBIcon.setImageResource(R.drawable.wrong_icon);
                    correctPanel.setVisibility(View.GONE);
                    wrongPanel.setVisibility(View.VISIBLE);
                    MixedTextView explanationLabel4 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("正确答案是 " + optionLetter(correctOption) + ",你的答案是 B。<br><br>" + explanation));
                    wrongPanel.addView(explanationLabel4);

                    correct = false;
                    break;
                }

                resultDivider.setVisibility(View.VISIBLE);
                analysisLayout.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
                footerDivider.setVisibility(View.VISIBLE);
                feedbackButton.setVisibility(View.VISIBLE);
                selectListener.onSelect(selectedOption, correct);
                break;
            case R.id.option_c_layout:
                optionALayout.setOnClickListener(null);
                optionBLayout.setOnClickListener(null);
                optionCLayout.setOnClickListener(null);
                optionDLayout.setOnClickListener(null);
                selectedOption = "option_c";
                // Row C grading: only correctOption 3 takes the correct path, and the default
                // branch marks D correct.
                switch(correctOption) {
                case 1:
                    optionAIcon.setImageResource(R.drawable.correct_icon);
                    optionCIcon.setImageResource(R.drawable.wrong_icon);
                    correctPanel.setVisibility(View.GONE);
                    wrongPanel.setVisibility(View.VISIBLE);
                    // With correctOption 1 the label names A as the answer and C as the user's
                    // choice.
                    MixedTextView explanationLabel1 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("正确答案是 " + optionLetter(correctOption) + ",你的答案是 C。<br><br>" + explanation));
                    wrongPanel.addView(explanationLabel1);

                    correct = false;
                    break;
                case 2:
                    optionBIcon.setImageResource(R.drawable.correct_icon);
                    optionCIcon.setImageResource(R.drawable.wrong_icon);
                    correctPanel.setVisibility(View.GONE);
                    wrongPanel.setVisibility(View.VISIBLE);
                    MixedTextView explanationLabel2 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("正确答案是 " + optionLetter(correctOption) + ",你的答案是 C。<br><br>" + explanation));
                    wrongPanel.addView(explanationLabel2);

                    correct = false;
                    break;
                case 3:
                    optionCIcon.setImageResource(R.drawable.correct_icon);
                    correctPanel.setVisibility(View.VISIBLE);
                    wrongPanel.setVisibility(View.GONE);
                    // On the correct path the verdict line is replaced by a short confirmation
                    // before the explanation.
                    MixedTextView explanationLabel3 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("回答正确。<br><br>" + explanation));
                    correctPanel.addView(explanationLabel3);

                    correct = true;
                    break;
                default:
                    optionDIcon.setImageResource(R.drawable.correct_icon);
                    optionCIcon.setImageResource(R.drawable.wrong_icon);
                    correctPanel.setVisibility(View.GONE);
                    wrongPanel.setVisibility(View.VISIBLE);
                    MixedTextView explanationLabel4 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("正确答案是 " + optionLetter(correctOption) + ",你的答案是 C。<br><br>" + explanation));
                    wrongPanel.addView(explanationLabel4);

                    correct = false;
                    break;
                }

                resultDivider.setVisibility(View.VISIBLE);
                analysisLayout.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
                footerDivider.setVisibility(View.VISIBLE);
                feedbackButton.setVisibility(View.VISIBLE);
                selectListener.onSelect(selectedOption, correct);
                break;
            case R.id.option_d_layout:
                optionALayout.setOnClickListener(null);
                optionBLayout.setOnClickListener(null);
                optionCLayout.setOnClickListener(null);
                optionDLayout.setOnClickListener(null);
                selectedOption = "option_d";
                // Row D grading: the default branch is the correct path, so D counts as right for
                // correctOption 4.
                switch(correctOption) {
                case 1:
                    optionAIcon.setImageResource(R.drawable.correct_icon);
                    optionDIcon.setImageResource(R.drawable.wrong_icon);
                    correctPanel.setVisibility(View.GONE);
                    wrongPanel.setVisibility(View.VISIBLE);
                    MixedTextView explanationLabel1 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("正确答案是 " + optionLetter(correctOption) + ",你的答案是 D。<br><br>" + explanation));
                    wrongPanel.addView(explanationLabel1);
                    break;
                case 2:
                    optionBIcon.setImageResource(R.drawable.correct_icon);
                    optionDIcon.setImageResource(R.drawable.wrong_icon);
                    correctPanel.setVisibility(View.GONE);
                    wrongPanel.setVisibility(View.VISIBLE);
                    MixedTextView explanationLabel2 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("正确答案是 " + optionLetter(correctOption) + ",你的答案是 D。<br><br>" + explanation));
                    wrongPanel.addView(explanationLabel2);

                    correct = false;
                    break;
                case 3:
                    optionCIcon.setImageResource(R.drawable.correct_icon);
                    optionDIcon.setImageResource(R.drawable.wrong_icon);
                    correctPanel.setVisibility(View.GONE);
                    wrongPanel.setVisibility(View.VISIBLE);
                    // With correctOption 3, optionLetter(3) gives C in the verdict line next to
                    // the user's D.
                    MixedTextView explanationLabel3 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("正确答案是 " + optionLetter(correctOption) + ",你的答案是 D。<br><br>" + explanation));
                    wrongPanel.addView(explanationLabel3);

                    correct = false;
                    break;
                default:
                    optionDIcon.setImageResource(R.drawable.correct_icon);
                    correctPanel.setVisibility(View.VISIBLE);
                    wrongPanel.setVisibility(View.GONE);
                    MixedTextView explanationLabel4 = new MixedTextView(getContext(), StringUtils.normalizePunctuation("回答正确。<br><br>" + explanation));
                    correctPanel.addView(explanationLabel4);

                    correct = true;
                    break;
                }

                resultDivider.setVisibility(View.VISIBLE);
                analysisLayout.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.VISIBLE);
                footerDivider.setVisibility(View.VISIBLE);
                feedbackButton.setVisibility(View.VISIBLE);
                selectListener.onSelect(selectedOption, correct);
                break;
            // The feedback button is not detached by answering, so it works both before and after
            // grading.
            case R.id.question_card_feedback_button:
                // The null check makes the feedback listener optional.
                if (feedbackListener != null)
                    feedbackListener.onQuestionFeedback();
                break;
        }
    }

    /**
     * Maps the answer key to an index: option_a gives 1, option_b 2, option_c 3, and any other
     * string gives 4, so D is the fallback. For example "option_c" stores 3. Calling equals on the
     * argument means a null key throws NullPointerException. It must run before the user taps,
     * because onClick reads correctOption at tap time.
     */
    public void setCorrectOption(String correctOptionString) {
        if (correctOptionString.equals("option_a"))
            correctOption = 1;
        else if (correctOptionString.equals("option_b"))
            correctOption = 2;
        else if (correctOptionString.equals("option_c"))
            correctOption = 3;
        else
            correctOption = 4;
    }

    /**
     * Reverses setCorrectOption's numbering for the verdict line: 1 to 4 give A to D. Any other
     * value, such as the initial 0, leaves the empty string.
     */
    private String optionLetter(int option) {
        String letter = "";
        switch(option) {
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
