/*
 * Per animation frame, makes the view visible, which resets its margin to 0, then applies the
 * animated bottom margin.
 */
package com.belvera.utils;

import android.animation.ValueAnimator;
import android.view.View;

final class TabBarUtils$2 implements ValueAnimator.AnimatorUpdateListener {

    View view;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        TabBarUtils.setViewVisible(view, true);
        int offset = (Integer) valueAnimator.getAnimatedValue();
        TabBarUtils.setBottomMargin(view, offset);
    }
}
