/*
 * Builds one EssayQuestionView per pager position from the activity's questions list, taking the
 * page count from that list's size. Each view gets the question text and its analysis, both passed
 * through StringUtils.normalizePunctuation into MixedTextViews. Each view is removed from the
 * container when the pager destroys that page.
 */
package com.belvera.ui.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvera.R;
import com.belvera.ui.widget.EssayQuestionView;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.utils.StringUtils;

class EssayDetailActivity$EssayViewPager extends PagerAdapter{
    private Context context;
    final EssayDetailActivity activity ;

    public EssayDetailActivity$EssayViewPager(EssayDetailActivity activity,Context context){
        super();
        this.activity=activity;
        this.context = context;
    }

    @Override
    public int getCount(){
        return activity.questions.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is the view itself, because instantiateItem returns the view it
        // adds.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        EssayQuestionView view = new EssayQuestionView(context);
        // Content is bound only here, so a view built for a placeholder keeps what it showed until
        // the adapter is replaced.
        bindQuestion(view,position);
        container.addView(view, 0);
        return view;
    }

    private void bindQuestion(EssayQuestionView questionView,int postion){

        LinearLayout questionLayout = (LinearLayout) questionView.findViewById(R.id.question_sel_layout);
        LinearLayout analysisLayout = (LinearLayout) questionView.findViewById(R.id.analysis_sel_layout);

        MixedTextView questionTv = new MixedTextView(activity, StringUtils.normalizePunctuation(activity.questions.get(postion).question));
        questionLayout.addView(questionTv);

        MixedTextView analysisTv = new MixedTextView(activity, StringUtils.normalizePunctuation(activity.questions.get(postion).analysis));
        analysisLayout.addView(analysisTv);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
