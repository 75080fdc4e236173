/*
 * Pager adapter that builds one QuestionView page per entry of the activity's questionList.
 * instantiateItem works out the page's wiki count and an optional favourite-rate line, then
 * creates the view with three listeners bound to the page position. bindQuestionViews then fills
 * in the question, the options and up to three wiki sections, and updates the activity's progress
 * text. All data is read live from the activity's questionList, wikiLists, currentNumber and
 * totalNumber; wikiLists is either empty or indexed in step with questionList.
 */
package com.belvera.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvera.MyApplication;
import com.belvera.module.QuestionModel;
import com.belvera.module.Wiki;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.ui.widget.QuestionView;
import com.belvera.utils.StringUtils;

import java.util.ArrayList;

/**
 * Holds no copy of the questions; a change to the activity's lists reaches the pager only after
 * notifyDataSetChanged or a new setAdapter call.
 */
class PracticeActivity$QuestionViewPager extends PagerAdapter {

    PracticeActivity$QuestionViewPager(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null or empty questionList yields zero pages, so instantiateItem is not called and its
        // unchecked get calls are not reached.
        if(activity.questionList != null && activity.questionList.size() > 0)
            return activity.questionList.size();
        else
            return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        
        // The page key returned by instantiateItem is the view itself, so an identity comparison
        // is enough.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int viewPosition) {
        // When wikiLists has entries it is read at viewPosition, so it needs at least as many
        // entries as questionList or get throws IndexOutOfBoundsException.
        int wikiCount = 0;
        if(activity.wikiLists.size() > 0)
            wikiCount = ((ArrayList) activity.wikiLists.get(viewPosition)).size();
        String favRate = "";
        // fav_rate is treated as a fraction: 0.375 becomes (int)37.5 = 37 and shows as a red 37%;
        // a rate of zero or below adds no line. The HTML is appended to the analysis text handed
        // to the view.
        if( ((QuestionModel)activity.questionList.get(viewPosition)).fav_rate > 0.0F)
            favRate = (new StringBuilder()).append("<br/><br/><font color='#ff0000'>").append((int)(((QuestionModel)activity.questionList.get(viewPosition)).fav_rate * 100F)).append("%</font>的用户收藏了本题。").toString();
        // Each listener captures viewPosition, so answers, next-page requests and feedback are
        // reported against the question this page was built for.
        QuestionView questionView = new QuestionView(activity, ((QuestionModel)activity.questionList.get(viewPosition)).analysis + favRate, wikiCount, new PracticeActivity$QuestionViewPager$1(this, viewPosition), new PracticeActivity$QuestionViewPager$2(this, viewPosition), new PracticeActivity$QuestionViewPager$3(this, viewPosition));
        bindQuestionViews(questionView, viewPosition);
        // instantiateItem must add the page to the container itself; the returned view is the key
        // later passed to isViewFromObject and destroyItem.
        container.addView(questionView, 0);
        return questionView;
    }

    /**
     * Looks up each slot by id in the QuestionView and casts it to the layout type used here, so
     * the view's layout must provide every one of these ids with a matching type.
     */
    private void bindQuestionViews(QuestionView view, int viewPosition) {
        final LinearLayout question;
        final LinearLayout optionAContent;
        final LinearLayout optionBContent;
        final LinearLayout optionCContent;
        final LinearLayout optionDContent;
        final RelativeLayout optionARow;
        final RelativeLayout optionBRow;
        final RelativeLayout optionCRow;
        final RelativeLayout optionDRow;
        final LinearLayout answerAContainer;
        final LinearLayout wiki1TitleContent;
        final LinearLayout wiki1Content;
        final LinearLayout wiki2TitleContent;
        final LinearLayout wiki2Content;
        final TextView tipTextA;
        final TextView tipTextB;
        final TextView tipTextC;
        final LinearLayout wiki3TitleContent;
        final LinearLayout wiki3Content;
        question = (LinearLayout)view.findViewById(com.belvera.R.id.question_title);
        optionAContent = (LinearLayout)view.findViewById(com.belvera.R.id.option_a_content);
        optionBContent = (LinearLayout)view.findViewById(com.belvera.R.id.option_b_content);
        optionCContent = (LinearLayout)view.findViewById(com.belvera.R.id.option_c_content);
        optionDContent = (LinearLayout)view.findViewById(com.belvera.R.id.option_d_content);
        optionARow = (RelativeLayout)view.findViewById(com.belvera.R.id.option_a);
        optionBRow = (RelativeLayout)view.findViewById(com.belvera.R.id.option_b);
        optionCRow = (RelativeLayout)view.findViewById(com.belvera.R.id.option_c);
        optionDRow = (RelativeLayout)view.findViewById(com.belvera.R.id.option_d);
        // In night mode all four option rows get the night ripple background, and otherwise the
        // light one; the choice is made again on every page build.
        if(MyApplication.themeConfig.isNightMode())
        {
            optionARow.setBackgroundResource(com.belvera.R.drawable.ripple_white_night);
            optionBRow.setBackgroundResource(com.belvera.R.drawable.ripple_white_night);
            optionCRow.setBackgroundResource(com.belvera.R.drawable.ripple_white_night);
            optionDRow.setBackgroundResource(com.belvera.R.drawable.ripple_white_night);
        } else
        {
            optionARow.setBackgroundResource(com.belvera.R.drawable.ripple_white);
            optionBRow.setBackgroundResource(com.belvera.R.drawable.ripple_white);
            optionCRow.setBackgroundResource(com.belvera.R.drawable.ripple_white);
            optionDRow.setBackgroundResource(com.belvera.R.drawable.ripple_white);
        }
        answerAContainer = (LinearLayout)view.findViewById(com.belvera.R.id.answer_a_content);
        wiki1TitleContent = (LinearLayout)view.findViewById(com.belvera.R.id.wiki1_title_content);
        wiki1Content = (LinearLayout)view.findViewById(com.belvera.R.id.wiki1_content);
        wiki2TitleContent = (LinearLayout)view.findViewById(com.belvera.R.id.wiki2_title_content);
        wiki2Content = (LinearLayout)view.findViewById(com.belvera.R.id.wiki2_content);
        tipTextA = (TextView)view.findViewById(com.belvera.R.id.tip_text_a);
        tipTextB = (TextView)view.findViewById(com.belvera.R.id.tip_text_b);
        tipTextC = (TextView)view.findViewById(com.belvera.R.id.tip_text_c);
        wiki3TitleContent = (LinearLayout)view.findViewById(com.belvera.R.id.wiki3_title_content);
        wiki3Content = (LinearLayout)view.findViewById(com.belvera.R.id.wiki3_content);
        if(activity.questionList != null && activity.questionList.size() > 0) {
            QuestionModel question1 = (QuestionModel)activity.questionList.get(viewPosition);
            // Runs for every page the ViewPager builds, including neighbours built ahead of time,
            // and writes the activity's currentNumber and totalNumber rather than this page's
            // position, e.g. 3/10.
            if(activity.currentNumber > activity.totalNumber)
                activity.currentNumber--;
            activity.progressText.setText((new StringBuilder()).append(activity.currentNumber).append("/").append(activity.totalNumber).toString());
            view.setCorrectOption(question1.correct_option);
            // Question and option text pass through StringUtils.normalizePunctuation and are
            // wrapped in a MixedTextView before being added to their containers.
            question.addView(new MixedTextView(activity, StringUtils.normalizePunctuation(question1.question)));
            // A null or empty option hides its whole row with GONE. Each option is checked on its
            // own, so a question with A and C filled and B empty shows rows A and C only.
            if(question1.option_a != null && !question1.option_a.equals("")) {
                MixedTextView optionA = new MixedTextView(activity, StringUtils.normalizePunctuation(question1.option_a));
                optionAContent.addView(optionA);
            } else
            {
                optionARow.setVisibility(View.GONE);
            }
            if(question1.option_b != null && !question1.option_b.equals("")) {
                MixedTextView optionB = new MixedTextView(activity, StringUtils.normalizePunctuation(question1.option_b));
                optionBContent.addView(optionB);
            } else
            {
                optionBRow.setVisibility(View.GONE);
            }
            if(question1.option_c != null && !question1.option_c.equals("")) {
                MixedTextView optionC = new MixedTextView(activity, StringUtils.normalizePunctuation(question1.option_c));
                optionCContent.addView(optionC);
            } else
            {
                optionCRow.setVisibility(View.GONE);
            }
            if(question1.option_d != null && !question1.option_d.equals("")) {
                MixedTextView optionD = new MixedTextView(activity, StringUtils.normalizePunctuation(question1.option_d));
                optionDContent.addView(optionD);
            } else
            {
                optionDRow.setVisibility(View.GONE);
            }
            // No wiki fills nothing, one wiki fills slot one, two fill slots one and two, and
            // anything else is treated as three.
            if(activity.wikiLists.size() > 0 && ((ArrayList) activity.wikiLists.get(viewPosition)).size() > 0)
                if(((ArrayList) activity.wikiLists.get(viewPosition)).size() == 1) {
                    // With a single wiki only its title and content are filled, and tipTextA,
                    // tipTextB and tipTextC keep their layout visibility.
                    MixedTextView wiki1Title = new MixedTextView(activity, StringUtils.normalizePunctuation(((Wiki)((ArrayList) activity.wikiLists.get(viewPosition)).get(0)).title));
                    wiki1TitleContent.addView(wiki1Title);
                    MixedTextView wiki1Text = new MixedTextView(activity, StringUtils.normalizePunctuation(((Wiki)((ArrayList) activity.wikiLists.get(viewPosition)).get(0)).content));
                    wiki1Content.addView(wiki1Text);
                } else
                if(((ArrayList) activity.wikiLists.get(viewPosition)).size() == 2) {
                    // Two wikis fill the first two sections and make tipTextA and tipTextB
                    // visible; tipTextC is left as the layout set it.
                    MixedTextView wiki1Title = new MixedTextView(activity, StringUtils.normalizePunctuation(((Wiki)((ArrayList) activity.wikiLists.get(viewPosition)).get(0)).title));
                    wiki1TitleContent.addView(wiki1Title);
                    MixedTextView wiki1Text = new MixedTextView(activity, StringUtils.normalizePunctuation(((Wiki)((ArrayList) activity.wikiLists.get(viewPosition)).get(0)).content));
                    wiki1Content.addView(wiki1Text);
                    tipTextA.setVisibility(View.VISIBLE);
                    MixedTextView wiki2Title = new MixedTextView(activity, StringUtils.normalizePunctuation(((Wiki)((ArrayList) activity.wikiLists.get(viewPosition)).get(1)).title));
                    wiki2TitleContent.addView(wiki2Title);
                    MixedTextView wiki2Text = new MixedTextView(activity, StringUtils.normalizePunctuation(((Wiki)((ArrayList) activity.wikiLists.get(viewPosition)).get(1)).content));
                    wiki2Content.addView(wiki2Text);
                    tipTextB.setVisibility(View.VISIBLE);
                } else
                {
                    // This branch reads index 2, so a list of more than three entries is not
                    // handled by a separate case.
                    MixedTextView wiki1Title = new MixedTextView(activity, StringUtils.normalizePunctuation(((Wiki)((ArrayList) activity.wikiLists.get(viewPosition)).get(0)).title));
                    // This branch fills the sections from entries 0, 1 and 2 and makes tipTextA,
                    // tipTextB and tipTextC visible.
                    wiki1TitleContent.addView(wiki1Title);
                    tipTextA.setVisibility(View.VISIBLE);
                    MixedTextView wiki1Text = new MixedTextView(activity, StringUtils.normalizePunctuation(((Wiki)((ArrayList) activity.wikiLists.get(viewPosition)).get(0)).content));
                    wiki1Content.addView(wiki1Text);
                    MixedTextView wiki2Title = new MixedTextView(activity, StringUtils.normalizePunctuation(((Wiki)((ArrayList) activity.wikiLists.get(viewPosition)).get(1)).title));
                    wiki2TitleContent.addView(wiki2Title);
                    MixedTextView wiki2Text = new MixedTextView(activity, StringUtils.normalizePunctuation(((Wiki)((ArrayList) activity.wikiLists.get(viewPosition)).get(1)).content));
                    wiki2Content.addView(wiki2Text);
                    MixedTextView wiki3Title = new MixedTextView(activity, StringUtils.normalizePunctuation(((Wiki)((ArrayList) activity.wikiLists.get(viewPosition)).get(2)).title));
                    wiki3TitleContent.addView(wiki3Title);
                    MixedTextView wiki3Text = new MixedTextView(activity, StringUtils.normalizePunctuation(((Wiki)((ArrayList) activity.wikiLists.get(viewPosition)).get(2)).content));
                    wiki3Content.addView(wiki3Text);
                    tipTextB.setVisibility(View.VISIBLE);
                    tipTextC.setVisibility(View.VISIBLE);
                }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // Removes the view added in instantiateItem; the object passed in is that view, which
        // isViewFromObject relies on.
        container.removeView((View)obj);
    }

    // POSITION_NONE: every page is rebuilt on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        // A rebuilt page runs bindQuestionViews again, so the progress text and the night-mode
        // backgrounds are reapplied for every recreated page.
        return -2;
    }

    /**
     * The owning activity, read for every count and page; the adapter keeps no state of its own.
     */
    final PracticeActivity activity;
}
