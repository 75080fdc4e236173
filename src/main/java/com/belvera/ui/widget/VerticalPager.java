package com.belvera.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Vertical pager of its child views, one page shown at a time. A fling with the finger moving up
 * goes to the next page and reports onDownSlide(new index); a fling down goes back and reports
 * onUpSlide(new index).
 */
public class VerticalPager extends FrameLayout {
	private int index;
	private DragedListener listener;
	private final GestureDetector detector;

	public VerticalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (velocityY < 0 && index < getChildCount() - 1) {
					showPage(index + 1);
					if (listener != null) listener.onDownSlide(index);
				} else if (velocityY > 0 && index > 0) {
					showPage(index - 1);
					if (listener != null) listener.onUpSlide(index);
				}
				return true;
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		showPage(0);
	}

	private void showPage(int page) {
		index = page;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == page ? VISIBLE : GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	public void setDragListener(DragedListener listener) {
		this.listener = listener;
	}

	public interface DragedListener {
		void onUpSlide(int index);

		void onDownSlide(int index);
	}
}
