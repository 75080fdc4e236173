/*
 * Animation listener that moves the activity's guideLayout vertically to each animated value. The
 * driving ValueAnimator must produce Float values, or the cast fails.
 */
package com.belvera.ui.activity;

import android.animation.ValueAnimator;

class KnowledgeDetialActvity$8 implements ValueAnimator.AnimatorUpdateListener {
    final KnowledgeDetialActvity activity;

    KnowledgeDetialActvity$8(KnowledgeDetialActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.activity.guideLayout.setTranslationY(((Float) animation.getAnimatedValue()).floatValue());
    }
}
