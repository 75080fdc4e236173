/*
 * Supplies a ViewPager with one QuestionCardView per question. instantiateItem builds the card
 * from the question's analysis text, plus a favorite-rate tip when one exists. It routes option
 * picks to the adapter's OnSelectListener together with the page position, and routes the card's
 * feedback trigger to a dialog whose submit button calls submitFeedback. bindQuestionCard then
 * fills in the question, up to four options and the note at the same index. feedbackInput is state
 * shared across pages: each dialog replaces it, and submitFeedback reads the latest one.
 */
package com.belvera.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.QuestionApis;
import com.belvera.module.Note;
import com.belvera.module.QuestionModel;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.ui.widget.QuestionCardView;
import com.belvera.ui.widget.QuestionCardView$OnQuestionFeedbackListener;
import com.belvera.ui.widget.QuestionCardView$OnSelectListener;
import com.belvera.utils.DeviceScreenUtils;
import com.belvera.utils.StringUtils;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;

public class QuestionViewPagerAdapter extends PagerAdapter {

    Context context;

    /**
     * The caller's list is held by reference. Page positions index directly into it.
     */
    ArrayList<QuestionModel> questions;

    /**
     * Indexed by the same position as questions. It may be shorter than questions, but it must be
     * non-null by the time a card is bound, because its size is read there.
     */
    private ArrayList<Note> notes;

    /**
     * Must be set before the user picks an option, because each card's select callback calls it
     * without a null check.
     */
    OnSelectListener listener;

    /**
     * Turned into a numeric code by subjectCode only when feedback is submitted.
     */
    private String subject;

    /**
     * Holds the input field of the most recently opened feedback dialog, not a per-page field.
     */
    EditText feedbackInput;

    public QuestionViewPagerAdapter(Context context, ArrayList<QuestionModel> questions, String subject, ArrayList<Note> notes){
        this.context = context;
        this.questions = questions;
        this.notes = notes;
        this.subject = subject;
    }

    /**
     * Replaces the list reference only. Pages already built keep their old note views until the
     * pager rebuilds them, which getItemPosition allows on notifyDataSetChanged.
     */
    public void setNotes(ArrayList<Note> notes) {
        this.notes = notes;
    }

    /**
     * Leaves questions null, so getCount reports zero pages.
     */
    public QuestionViewPagerAdapter(){}

    /**
     * position is the adapter index of the card on which the option was chosen.
     */
    public interface OnSelectListener{
        void onSelect(String option, boolean isCorrect, int position);
    }

    public void setOnSelectListener(OnSelectListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty list both yield 0 pages.
        return questions!= null && questions.size() > 0 ? questions.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, because instantiateItem returns the card view itself as
        // the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        String favorTip = "";
        // fav_rate is treated as a fraction. For example, 0.356 × 100 = 35.6, which the cast
        // truncates to 35, so "35%" is shown in red. A rate of 0 or below adds no tip.
        if (questions.get(position).fav_rate > 0.0f){
            favorTip = "<br/><br/><font color='#ff0000'>" + (int)(questions.get(position).fav_rate * 100f) +"%</font>的用户收藏了本题。";
        }
        // The tip is appended as HTML markup after the analysis text, so the card receives them as
        // one string.
        QuestionCardView cardView = new QuestionCardView(context, questions.get(position).analysis + favorTip, new QuestionCardView$OnSelectListener() {

            @Override
            public void onSelect(String option, boolean isCorrect) {
                // position is the final parameter captured here, so each card reports its own page
                // index.
                listener.onSelect(option, isCorrect, position);
            }
        }, new QuestionCardView$OnQuestionFeedbackListener() {
            @Override
            public void onQuestionFeedback() {
                // A fresh EditText is made for each dialog and stored in the field, so that
                // submitFeedback can read its text.
                feedbackInput = new EditText(context);
                new AlertDialog.Builder(context)
                        .setTitle("错误反馈")
                        .setView(feedbackInput)
                        .setPositiveButton("提交", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.e("dd", "提交反馈");
                                // Sends the id of the question on this card. The text itself is
                                // read from feedbackInput inside submitFeedback.
                                submitFeedback(questions.get(position).question_id);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 20 px margins on the sides, and a top margin of one tenth of the screen height (a 1920
        // px screen gives 192). The cast requires the context to be an Activity.
        params.setMargins(20, DeviceScreenUtils.getScreenHeight((Activity)context) * 1 / 10, 20, 0);
        cardView.setLayoutParams(params);
        // The card is filled before it is attached to the container.
        bindQuestionCard(cardView, position);
        // Index 0 places the card first in the container's child order.
        container.addView(cardView,0);
        return cardView;
    }

    /**
     * Looks up the text containers inside the card's layout and adds a MixedTextView into each
     * one. An option row without text is hidden instead.
     */
    private void bindQuestionCard(QuestionCardView view,int position) {

        LinearLayout textQuestion = (LinearLayout) view.findViewById(R.id.txt_question);
        LinearLayout textOptionA = (LinearLayout) view.findViewById(R.id.txt_option_a);
        LinearLayout textOptionB = (LinearLayout) view.findViewById(R.id.txt_option_b);
        LinearLayout textOptionC = (LinearLayout) view.findViewById(R.id.txt_option_c);
        LinearLayout textOptionD = (LinearLayout) view.findViewById(R.id.txt_option_d);

        RelativeLayout optionLayoutA = (RelativeLayout) view.findViewById(R.id.option_layout_a);
        RelativeLayout optionLayoutB = (RelativeLayout) view.findViewById(R.id.option_layout_b);
        RelativeLayout optionLayoutC = (RelativeLayout) view.findViewById(R.id.option_layout_c);
        RelativeLayout optionLayoutD = (RelativeLayout) view.findViewById(R.id.option_layout_d);

        LinearLayout txt_note_content = (LinearLayout) view.findViewById(R.id.txt_note_content);
        LinearLayout note_title_container = (LinearLayout) view.findViewById(R.id.note_title_container);

        if (questions != null && questions.size() > 0){
            QuestionModel q = questions.get(position);
            // Gives the card the correct answer, so it can compute the isCorrect flag it passes to
            // its select callback.
            view.setCorrectOption(q.correct_option);
            textQuestion.addView(new MixedTextView(context, q.question));
            // A null or empty option hides its whole row. A question with only A and B filled
            // shows two rows and hides C and D.
            if (q.option_a != null && !q.option_a.equals("")){
                textOptionA.addView(new MixedTextView(context, StringUtils.normalizePunctuation(q.option_a)));
            }else{
                optionLayoutA.setVisibility(View.GONE);
            }
            if (q.option_b != null && !q.option_b.equals("")){
                textOptionB.addView(new MixedTextView(context, StringUtils.normalizePunctuation(q.option_b)));
            }else{
                optionLayoutB.setVisibility(View.GONE);
            }
            if (q.option_c != null && !q.option_c.equals("")){
                textOptionC.addView(new MixedTextView(context, StringUtils.normalizePunctuation(q.option_c)));
            }else{
                optionLayoutC.setVisibility(View.GONE);
            }
            if (q.option_d != null && !q.option_d.equals("")){
                textOptionD.addView(new MixedTextView(context, StringUtils.normalizePunctuation(q.option_d)));
            }else{
                optionLayoutD.setVisibility(View.GONE);
            }
            // Notes are matched to questions by index. When the note list is shorter, later cards
            // get no note title or content.
            if (notes.size() > 0 && position < notes.size()){
                note_title_container.addView(new MixedTextView(context, StringUtils.normalizePunctuation(notes.get(position).title)));
                txt_note_content.addView(new MixedTextView(context, StringUtils.normalizePunctuation(notes.get(position).content)));
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page, which is the same view instantiateItem added.
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all pages,
        // so changes to questions or notes appear.
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Reads the text of the latest feedback dialog. If there is no dialog or the text is empty, it
     * shows a toast and sends nothing. Otherwise it posts the question id, the subject code and
     * the text.
     */
    public void submitFeedback(int questionId){
        String feedbackContent = "";
        if (feedbackInput != null){
            feedbackContent = feedbackInput.getText().toString();
        }
        if (feedbackContent == null || feedbackContent.equals("")){
            ToastUtils.showToast("反馈内容不能为空");
        }else{
            // On success a thanks toast is shown. onError only delegates to the base callback, so
            // the user sees nothing extra on failure.
            QuestionApis.submitFeedback(questionId, subjectCode(subject), feedbackContent,new ApiBaseCallback(){
                @Override
                public void onSuccess(BaseDto data) {
                    super.onSuccess(data);
                    ToastUtils.showToast("谢谢反馈，小编会在第一时间修正^_^");
                }

                @Override
                public void onError(VolleyError error) {
                    super.onError(error);
                }
            });
        }
    }

    // Maps a subject name to its numeric subject code
    public int subjectCode(String subjectWord){
        // A chain of exact string matches. For example, "数学" gives 16. Nine names map to 15
        // through 23, and any other name gives 24. subjectWord must be non-null, because equals is
        // called on it.
        return subjectWord.equals("语文") ? 15 : subjectWord.equals("数学") ? 16 : subjectWord.equals("英语") ? 17 : subjectWord.equals("物理") ? 18: subjectWord.equals("化学") ? 19 : subjectWord.equals("生物") ? 20 : subjectWord.equals("历史") ? 21 : subjectWord.equals("地理") ? 22 : subjectWord.equals("政治") ? 23 : 24;
    }
}
