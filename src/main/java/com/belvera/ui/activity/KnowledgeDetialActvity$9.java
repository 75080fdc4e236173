/*
 * Uses the same update logic as KnowledgeDetialActvity$8: each frame sets guideLayout's
 * translationY to the animator's Float value, e.g. -120.0 moves it 120 pixels up.
 */
package com.belvera.ui.activity;

import android.animation.ValueAnimator;

class KnowledgeDetialActvity$9 implements ValueAnimator.AnimatorUpdateListener {
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$9(KnowledgeDetialActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.activity.guideLayout.setTranslationY(((Float) animation.getAnimatedValue()).floatValue());
    }
}
