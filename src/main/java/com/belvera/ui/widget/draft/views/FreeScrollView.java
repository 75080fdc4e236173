package com.belvera.ui.widget.draft.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.belvera.ui.widget.draft.controller.DraggableParent;

/**
 * Scrolls its one child (the paper, larger than the screen) both ways. Touches go to the child
 * first; while the child's listener says the paper is draggable (two fingers down) the fingers'
 * movement scrolls the view, kept inside the child.
 */
public class FreeScrollView extends FrameLayout implements DraggableParent {
	private boolean draggable = false;
	private boolean dragging = false;
	private float lastX;
	private float lastY;

	public FreeScrollView(Context context) {
		super(context);
	}

	public FreeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setDraggable(boolean isDraggable) {
		draggable = isDraggable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The centre of the fingers, in this view's own coordinates (which do not scroll).
		float x = 0;
		float y = 0;
		for (int i = 0; i < ev.getPointerCount(); i++) {
			x += ev.getX(i);
			y += ev.getY(i);
		}
		x /= ev.getPointerCount();
		y /= ev.getPointerCount();
		if (draggable && dragging) {
			scrollBy((int) (lastX - x), (int) (lastY - y));
		}
		dragging = draggable;
		lastX = x;
		lastY = y;
		return handled;
	}

	@Override
	public void scrollTo(int x, int y) {
		View child = getChildAt(0);
		if (child != null) {
			x = Math.max(0, Math.min(x, child.getWidth() - getWidth()));
			y = Math.max(0, Math.min(y, child.getHeight() - getHeight()));
		}
		super.scrollTo(x, y);
	}
}
