/*
 * Update listener for the showGuide animation. On each frame it sets contentLayout's vertical
 * translation, in pixels, to the animator's current float value.
 */
package com.belvera.ui.activity;

import android.animation.ValueAnimator;

class PracticeResultActivity$4 implements ValueAnimator.AnimatorUpdateListener {
	final PracticeResultActivity activity;

	PracticeResultActivity$4(final PracticeResultActivity practiceResultActivity) {
		this.activity = practiceResultActivity;
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator valueAnimator) {
		this.activity.contentLayout.setTranslationY((Float) valueAnimator.getAnimatedValue());
	}
}
