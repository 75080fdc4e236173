/*
 * Update listener for the hideGuide animation, the same as the showGuide one. On each frame it
 * sets contentLayout's vertical translation to the current animated float value.
 */
package com.belvera.ui.activity;

import android.animation.ValueAnimator;

class PracticeResultActivity$5 implements ValueAnimator.AnimatorUpdateListener {
	final PracticeResultActivity activity;

	PracticeResultActivity$5(final PracticeResultActivity practiceResultActivity) {
		this.activity = practiceResultActivity;
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator valueAnimator) {
		this.activity.contentLayout.setTranslationY((Float) valueAnimator.getAnimatedValue());
	}
}
