/*
 * FrameLayout hosting one full-height panel, found by id, that moves horizontally. On first layout
 * the panel is centred across the width; after a touch, it is laid out at the last left edge the
 * drag callback recorded. DragHelperCallback fades the panel as it moves away from centre. On
 * release it settles the panel fully off to the right, fully off to the left or back at centre,
 * depending on horizontal velocity and slideOffset. Taps and double taps go through a
 * GestureDetector, and the results reach an optional PanelSlideListener.
 */
package com.belvera.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvera.R;


@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DragLayouts extends FrameLayout {

	ViewDragHelper dragHelper;

	private ImageView hintView;

	private float downX;
	private float downY;
	private GestureDetector gestureDetector;

	View panel;

	int panelLeft;

	int slideRange;

	int restingLeft;

	float slideOffset;
	
	/**
	 * Has no initializer, so it is false until onAttachedToWindow; flashPanel posts only while it
	 * is false.
	 */
	private boolean firstLayout;

	PanelSlideListener panelSlideListener;

	protected DragLayouts() {
		super(null);
	}

	public DragLayouts(Context context, AttributeSet attrs) {
		super(context, attrs);
		OnDoubleClick onDoubleClick = new OnDoubleClick();
		// The listener reads layout in every callback, so layout is set before the detector can
		// deliver a gesture.
		onDoubleClick.layout = this;
		gestureDetector = new GestureDetector(context, onDoubleClick);
	}

	@Override
	protected void onFinishInflate() {
		panel = findViewById(R.id.drag_layout_panel);
		hintView = (ImageView) panel.findViewById(R.id.tipsImage);
		hintView.setVisibility(View.GONE);
		flashPanel();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		firstLayout = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		firstLayout = true;
	}

	/**
	 * Posts DragLayoutsFlashTask 200 ms later whenever firstLayout is false.
	 */
	public void flashPanel() {
		if (!firstLayout) {
			postDelayed(new DragLayoutsFlashTask(this), 200);
		}
	}

	/**
	 * Animates the panel toward the given left and keeps its top; returns whether motion began,
	 * with computeScroll driving the frames.
	 */
	boolean slideTo(int left) {
		if (dragHelper.smoothSlideViewTo(panel, left, panel.getTop())) {
			ViewCompat.postInvalidateOnAnimation(this);
			return true;
		}
		return false;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(DragLayouts.this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);

		// Any event other than a down cancels the helper's gesture and defers to FrameLayout, so
		// interception is decided on the down alone.
		if (action != MotionEvent.ACTION_DOWN) {
			dragHelper.cancel();
			return super.onInterceptTouchEvent(ev);
		}

		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			dragHelper.cancel();
			return false;
		}

		final float x = ev.getX();
		final float y = ev.getY();
		boolean interceptTap = false;

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			downX = x;
			downY = y;
			interceptTap = dragHelper.isViewUnder(panel, (int) downX,
					(int) downY);
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final float adx = Math.abs(x - downX);
			final float ady = Math.abs(y - downY);
			final int slop = dragHelper.getTouchSlop();
			if (ady > slop && adx > ady) {
				dragHelper.cancel();
				return false;
			}
		}
		}

		return dragHelper.shouldInterceptTouchEvent(ev) || interceptTap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Any touch ends the first-layout phase, so later layouts keep the panel at restingLeft.
		firstLayout = false;

		dragHelper.processTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		boolean isUnder = dragHelper.isViewUnder(panel, (int) x, (int) y);
		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN: {
			downX = x;
			downY = y;
			break;
		}

		case MotionEvent.ACTION_UP: {
			final float dx = x - downX;
			final float dy = y - downY;
			final int slop = dragHelper.getTouchSlop();
			// A lift on the panel within the touch slop of the down point is consumed as a tap and
			// cancels the drag.
			if (dx * dx + dy * dy < slop * slop && isUnder) {
				dragHelper.cancel();
				return true;
			}
		}
		}

		return isUnder
				&& isPointInView(panel, (int) ev.getX(), (int) ev.getY());
	}

	/**
	 * Adds this layout's screen origin to the local point, then tests the result against the
	 * view's screen rectangle, with the right and bottom edges excluded.
	 */
	private boolean isPointInView(View view, int x, int y) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int[] outLocation = new int[2];
		getLocationOnScreen(outLocation);

		int rawX = outLocation[0] + x;
		int rawY = outLocation[1] + y;

		return rawX >= location[0] && rawX < (location[0] + view.getWidth())
				&& rawY >= location[1]
				&& rawY < (location[1] + view.getHeight());
	}

	final boolean isPointOnHint(int x, int y) {
		int[] location = new int[2];
		hintView.getLocationOnScreen(location);
		int[] outLocation = new int[2];
		getLocationOnScreen(outLocation);

		int rawX = outLocation[0] + x;
		int rawY = outLocation[1] + y;

		return rawX >= location[0] && rawX < (location[0] + hintView.getWidth())
				&& rawY >= location[1]
				&& rawY < (location[1] + hintView.getHeight())
				&& hintView.getVisibility() == View.VISIBLE;

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Example: a width of 1080 and a panel of 360 give a slideRange of 1800 and a centred
		// panelLeft of 360.
		slideRange = getMeasuredWidth() + 2 * panel.getMeasuredWidth();

		if (firstLayout) {
			panelLeft = getMeasuredWidth() / 2 - panel.getMeasuredWidth() / 2;
			// The panel spans this layout's full height vertically.
			panel.layout(panelLeft, 0, panelLeft + panel.getMeasuredWidth(), b - t);

			// restingLeft is seeded only while it is still 0, so a panel resting at left 0 is
			// seeded again.
			if (restingLeft == 0) {
				restingLeft = panelLeft;
			}

		} else {
			panel.layout(restingLeft, 0, restingLeft + panel.getMeasuredWidth(),
					b - t);
		}
	}

	public void setPanelSlideListener(PanelSlideListener mPanelSlideListener) {
		this.panelSlideListener = mPanelSlideListener;
	}

	/**
	 * Reads layout, which must be assigned before any gesture arrives. A single tap on a visible
	 * hint goes to onHintTap, and any other single tap to onPanelClick.
	 */
	public static class OnDoubleClick extends GestureDetector.SimpleOnGestureListener {
		
		DragLayouts layout;
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (layout.panelSlideListener != null) {
				layout.panelSlideListener.onPanelDoubleTap();
			}
			return super.onDoubleTap(e); 
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (layout.panelSlideListener != null) {
				if (layout.isPointOnHint((int) e.getX(), (int) e.getY())) {
					layout.panelSlideListener.onHintTap();
				} else {
					layout.panelSlideListener.onPanelClick(layout.panel);
				}
			}
			return super.onSingleTapConfirmed(e);
		}
		
	}

	/**
	 * Callback whose layout field must be set before use; it captures only the panel and chooses
	 * where a released panel settles.
	 */
	static class DragHelperCallback extends ViewDragHelper.Callback {
		DragLayouts layout;
		
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == layout.panel;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top,
				int dx, int dy) {
			layout.restingLeft = left;
			// With panelLeft 360 and slideRange 1800, a left of 720 gives offset 0.2 and alpha
			// 0.8; a left of 0 gives -0.2.
			layout.slideOffset = (float) (left - layout.panelLeft) / layout.slideRange;
			layout.panel.setAlpha(1.0f - Math.abs(layout.slideOffset));
		
			// Reports slide progress only while the helper is settling, not dragging, and only
			// beyond 5 percent of the range.
			if (layout.dragHelper.getViewDragState() != ViewDragHelper.STATE_DRAGGING) {
				if (layout.panelSlideListener != null
						&& Math.abs(layout.slideOffset) > 0.05) {
					layout.panelSlideListener
							.onPanelSlide(changedView, layout.slideOffset);
				}
			}

			layout.requestLayout();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {

			int left;
			final int leftBound = layout.getPaddingLeft();
			// targetLeft holds twice the minimum fling velocity, which is the speed threshold for
			// a throw. At zero velocity an offset of -0.25 sends the panel left, while -0.15
			// returns it to panelLeft.
			final int targetLeft = ViewConfiguration.getMinimumFlingVelocity() * 2;
			if ((xvel > targetLeft && layout.slideOffset > 0.05f)
					|| (xvel == 0 && layout.slideOffset > 0.2f)) {
				// The left edge lands a layout width plus a panel width right of the left padding,
				// so the panel is fully off the right side.
				left = leftBound + (layout.getWidth() + layout.panel.getMeasuredWidth());
				if (layout.panelSlideListener != null) {
					layout.panelSlideListener.onPanelRightSlide(releasedChild);
				}
			} else if ((xvel < -targetLeft && layout.slideOffset < -0.05f)
					|| (xvel == 0 && layout.slideOffset < -0.2f)) {
				// The panel's right edge lands at the left padding, so it sits just off the left
				// side.
				left = leftBound - layout.panel.getMeasuredWidth();
				if (layout.panelSlideListener != null) {
					layout.panelSlideListener.onPanelLeftSlide(releasedChild);
				}
			} else {
				left = layout.panelLeft;
			}
			Log.i("tag", targetLeft + "onViewReleased:mSlideOffset:" + layout.slideOffset
					+ "X:" + xvel);
			if (layout.panelSlideListener != null) {
				layout.panelSlideListener.onPanelRelease(releasedChild);
			}
			layout.dragHelper.settleCapturedViewAt(left, releasedChild.getTop());
			layout.invalidate();
			// A flash follows a dismissal in either direction, but only while a listener is set.
			if ((xvel < -targetLeft && layout.slideOffset < -0.05f)
					|| (xvel == 0 && layout.slideOffset < -0.2f)) {
				if (layout.panelSlideListener != null) {
					layout.flashPanel();
				}
			}
			
			if ((xvel > targetLeft && layout.slideOffset > 0.05f)
					|| (xvel == 0 && layout.slideOffset > 0.2f)) {
				if (layout.panelSlideListener != null) {
					layout.flashPanel();
				}
			}
			
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (layout.dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
				if (layout.slideOffset < -0.2f) {

					{}
				}
			}

		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return layout.slideRange;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			Log.d("DragLayout", "clampViewPositionHorizontal " + left + "," + dx);
			return left;
		}
	}

	public interface PanelSlideListener {
		
	    public void onPanelSlide(View panel, float slideOffset);
	    
	    public void onHintTap();
	    
	    public void onPanelDoubleTap();    
	    
	    public void onPanelClick(View panel);
	    
	    public void onPanelRightSlide(View panel);
	    
	    public void onPanelLeftSlide(View panel);
	    
	    public void onPanelRelease(View panel);

	}

}
