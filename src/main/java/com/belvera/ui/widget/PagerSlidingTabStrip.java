/*
 * Tab strip in a HorizontalScrollView whose LinearLayout of TextView tabs notifyDataSetChanged
 * rebuilds from the pager's adapter. Scroll callbacks store the current page and offset, then
 * redraw. onDraw slides the indicator from the current tab toward the next by that offset and adds
 * the underline and the dividers. The style setters store a value and then either redraw or
 * restyle the tabs. notifyDataSetChanged reads pager, so setViewPager must come first.
 */
package com.belvera.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles over a ViewPager, one per page title of its adapter, with an indicator under
 * the selected tab and an underline along the whole strip. A tap on a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private ViewPager pager;
	/**
	 * The left page of the current scroll, as ViewPager reports it to onPageScrolled.
	 */
	private int currentPosition;
	/**
	 * Fraction from 0 to 1 of the way toward the page after currentPosition.
	 */
	private float currentOffset;
	private boolean shouldExpand;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	/**
	 * indicatorHeight, underlineHeight and textSize are all in pixels.
	 */
	private int indicatorHeight = 8;
	private int underlineHeight = 2;
	private int textSize = 24;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private int tabBackground;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fills the viewport so that, with shouldExpand, few tabs can stretch across the full
		// width.
		setFillViewport(true);
		// Scroll views skip onDraw by default; the indicator, underline and dividers are all drawn
		// there.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any page-change listener already on the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int pixels) {
				currentPosition = position;
				currentOffset = offset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				// Selection changes only the text colours; the indicator position comes from
				// onPageScrolled.
				updateTabStyles();
			}
		});
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// pager must be set, so this throws if called before setViewPager.
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// With shouldExpand, width 0 and weight 1 share the width equally; otherwise each tab
			// wraps its title and the strip scrolls when they overflow.
			tabsContainer.addView(tab, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// This places the indicator under the current page before any scroll event arrives.
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// tabBackground defaults to 0, and a resource id of 0 removes any background.
			tab.setBackgroundResource(tabBackground);
			// textSize is applied in raw pixels, so the default 24 is 24px, not sp.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(pager != null && i == pager.getCurrentItem() ? selectedTextColor : textColor);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		int height = getHeight();
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Linear blend toward the next tab. With offset 0.25, current tab 0–100 and next tab
		// 100–220: left = 0.25·100 + 0.75·0 = 25, right = 0.25·220 + 0.75·100 = 130.
		if (currentOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
			right = currentOffset * next.getRight() + (1f - currentOffset) * right;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		paint.setColor(underlineColor);
		// The underline spans the tab row's full width, which may be wider than the visible area.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
		paint.setColor(dividerColor);
		// One divider between each pair of neighbouring tabs, inset 12px at top and bottom.
		for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
			View child = tabsContainer.getChildAt(i);
			canvas.drawLine(child.getRight(), 12, child.getRight(), height - 12, paint);
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Without a pager the new layout applies when setViewPager builds the tabs.
		if (pager != null) {
			notifyDataSetChanged();
		}
	}

	public void setDividerColor(int color) {
		dividerColor = color;
		invalidate();
	}

	public void setUnderlineHeight(int height) {
		underlineHeight = height;
		invalidate();
	}

	public void setIndicatorHeight(int height) {
		indicatorHeight = height;
		invalidate();
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	/**
	 * The size is in pixels; see updateTabStyles.
	 */
	public void setTextSize(int size) {
		textSize = size;
		updateTabStyles();
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		tabBackground = resId;
		updateTabStyles();
	}
}
