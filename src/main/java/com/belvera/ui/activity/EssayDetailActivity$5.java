/*
 * Keeps the detail screen in step with the pager. For each selected page it stores the 1-based
 * position, updates the title and buttons, and, when the slot is still a placeholder, fetches the
 * page of 20 that holds it.
 */
package com.belvera.ui.activity;

import android.support.v4.view.ViewPager;

class EssayDetailActivity$5 implements ViewPager.OnPageChangeListener {
    final EssayDetailActivity activity ;

    EssayDetailActivity$5(EssayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        if(activity.titleText != null){
            activity.currentQuestion = i + 1;
            activity.titleText.setText(activity.currentQuestion + "/" + activity.questionCount);
            activity.updateNavButtons(activity.currentQuestion);
            if(activity.questions.get(i).id == -1){ //未加载数据
                // Slot 44 is on page 44 / 20 + 1 = 3.
                int pageNumber = i / 20 + 1;
                activity.loadPage(pageNumber);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
