/*
 * Page-change listener that keeps the activity's shared state on the visible question: it updates
 * the counter, switches currentResult, rereads isStored from the database and sets the favorite
 * icon to match.
 */
package com.belvera.ui.activity.homework;

import android.support.v4.view.ViewPager;

import com.belvera.R;

class HomeWorkViewResultActivity$1 implements ViewPager.OnPageChangeListener
{
    final HomeWorkViewResultActivity activity;

    HomeWorkViewResultActivity$1(HomeWorkViewResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        // i starts at 0, so the third page shows 3/total.
        activity.indicatorView.setText(i + 1 + "/" + activity.questionResults.size());
        activity.currentResult = activity.questionResults.get(i);
        activity.isStored = HomeWorkViewResultActivity.checkQuestionStored(activity, activity.currentResult.question_id);
        // favoriteItem stays null until the options menu has been created, and only then is the
        // icon updated.
        if(activity.favoriteItem != null)
            if(activity.isStored)
                activity.favoriteItem.setIcon(R.drawable.icon_correct);
            else
                activity.favoriteItem.setIcon(R.drawable.icon_correct_stored);
    }
}
