/*
 * Horizontal strip of equal-width TextView tabs built from a pager's titles. The strip registers
 * itself as the pager's page-change listener. onPageSelected recolours the tabs and invalidates,
 * and onDraw then paints a 6-pixel line under the current tab. The background follows the day or
 * night mode read by refreshTheme.
 */
package com.belvera.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.MyApplication;

/**
 * The home's tab strip: one tab per page title of the pager, a line under the selected tab, day or
 * night background.
 */
public class MyTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	/**
	 * Both colours start as the same grey, so until setTextColors runs the selected tab differs
	 * only by its line and selected state.
	 */
	private int normalColor = 0xFF7D7D7D;
	private int selectedColor = 0xFF7D7D7D;
	private final Paint linePaint = new Paint();

	public MyTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default; without this the selection line would never be
		// drawn.
		setWillNotDraw(false);
		linePaint.setColor(0xFF1ABC87);
		refreshTheme();
	}

	/**
	 * The new colours take effect at the next onPageSelected, which setViewPager triggers. Calling
	 * this after setViewPager leaves the tabs as they are until the page changes.
	 */
	public void setTextColors(int normal, int selected) {
		normalColor = normal;
		selectedColor = selected;
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any page-change listener the pager already had.
		pager.setOnPageChangeListener(this);
		removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(16);
			tab.setPadding(0, 24, 0, 24);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 splits the strip's width evenly among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// The initial page fires no selection event, so its colours and line are applied here.
		onPageSelected(pager.getCurrentItem());
	}

	public void refreshTheme() {
		// The mode is read only when this is called, so it must be called again after switching
		// between day and night.
		setBackgroundColor(MyApplication.themeConfig.isNightMode() ? 0xFF273238 : 0xFFFFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Tabs are built only in setViewPager, so the current item may have no tab if the adapter
		// gained pages later; then no line is drawn.
		if (viewPager != null && viewPager.getCurrentItem() < getChildCount()) {
			View tab = getChildAt(viewPager.getCurrentItem());
			canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), linePaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? selectedColor : normalColor);
		}
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
