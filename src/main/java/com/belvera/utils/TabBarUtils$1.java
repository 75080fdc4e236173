/*
 * Per animation frame, sets the animated value as the view's bottom margin and hides the view once
 * the margin reaches minus the tab bar height. view must be set before updates arrive.
 */
package com.belvera.utils;

import android.animation.ValueAnimator;
import android.view.View;

final class TabBarUtils$1 implements ValueAnimator.AnimatorUpdateListener{

    View view;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
    	int bottomMargin = (Integer) valueAnimator.getAnimatedValue();
        TabBarUtils.setBottomMargin(view, bottomMargin);
        if (bottomMargin == -TabBarUtils.getTabBarHeight(view)) { /*如果距离底部的空间=tabbar的高度时，将不可见*/
            TabBarUtils.setViewVisible(view, false);
        }
    }

}
