/*
 * ViewGroup that gives itself and its first child a fixed page size, taken as the screen size
 * times 2 in fitToScreen. fitToScreen must run before the first measure, or both sizes are still
 * 0. onMeasure ignores the parent's specs and forces the child to exactly that size, and onLayout
 * places it at the origin. At least one child must be attached.
 */
package com.belvera.ui.widget.draft.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvera.ui.widget.draft.model.ScreenInfo;

public class PaperContainer extends ViewGroup {

	int pageWidth, pageHeight;

	public PaperContainer(Context context) {
		super(context);
	}

	public PaperContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void fitToScreen(Activity act) {
		ScreenInfo screen = new ScreenInfo(act);
		float ppi = 2.0f;
		computeSize(screen, ppi, ppi);
	}

	private void computeSize(ScreenInfo screen, float ppiX, float ppiY) {
		// The cast truncates; e.g. a 720-pixel-wide screen gives a 1440-pixel page.
		pageWidth = (int) (screen.getWidth() * ppiX);
		pageHeight = (int) (screen.getHeight() * ppiY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only child 0 is measured and laid out; any further children are ignored.
		final View child = getChildAt(0);
		int wSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
		int hSpec = MeasureSpec.makeMeasureSpec(pageHeight,
				MeasureSpec.EXACTLY);
		child.measure(wSpec, hSpec);
		setMeasuredDimension(pageWidth, pageHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		getChildAt(0).layout(0, 0, pageWidth, pageHeight);
	}

}
