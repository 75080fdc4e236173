/*
 * TextView that counts up from 0 to a target by animating its number property, and shows each
 * value as text.
 */
package com.belvera.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class CountView extends TextView {

	int number;
	int duration = 1200;
	
	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Duration is 70 ms per step, capped at 1200 ms: 10 counts take 700 ms, while 20 counts would
	 * take 1400 ms and get 1200.
	 */
	public void startCount(int counts){
		ObjectAnimator animator = ObjectAnimator.ofInt(this,"number", 0,counts);
		if (counts*70<=1200) {
			duration = counts*70;
		} else {
			duration = 1200;
		}
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
	}
	
    public int getNumber() {
        return number;
    }

    /**
     * ObjectAnimator finds this setter from the property name "number", so renaming it breaks
     * startCount.
     */
    public void setNumber(int number) {
        this.number = number;
        setText(number + "");
    }

}
