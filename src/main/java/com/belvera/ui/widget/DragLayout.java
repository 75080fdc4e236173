/*
 * FrameLayout hosting one panel, found by id, that the user drags up or down with a
 * ViewDragHelper. On first layout the panel is centred; after a touch, layout places it at the
 * last top the helper reported. On release it settles fully below the layout, fully above it, or
 * back at centre, depending on vertical velocity and slideOffset, and it fades as it moves away
 * from centre. Taps and double taps go through a GestureDetector, each outcome reaches an optional
 * PanelSlideListener, and the small task classes post delayed slides and visibility changes back
 * to this layout.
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
public class DragLayout extends FrameLayout {

	final ViewDragHelper dragHelper;

	private ImageView hintView;

	private float downX;
	private float downY;

	private GestureDetector gestureDetector;

	View panel;

	/**
	 * Top of the centred panel, set in onLayout while firstLayout holds; it is the zero point for
	 * slideOffset and the settle target after a weak release.
	 */
	int panelTop;

	/**
	 * Divisor for slideOffset and the helper's vertical drag range: the layout height plus twice
	 * the panel height.
	 */
	int slideRange;
	/**
	 * Last top reported by the drag helper; after the first touch, onLayout places the panel here
	 * so that requestLayout does not snap it back to centre.
	 */
	int restingTop;
	/**
	 * Signed fraction of slideRange between the panel and panelTop: positive below centre,
	 * negative above it.
	 */
	float slideOffset;

	/**
	 * True until the first touch, and set true again on each attach or detach; while it holds,
	 * onLayout re-centres the panel and flashPanel posts nothing.
	 */
	private boolean firstLayout = true;

	PanelSlideListener panelSlideListener;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		dragHelper = ViewDragHelper.create(this, 1f,
				new DragHelperCallback(this));
		
		gestureDetector = new GestureDetector(context, new OnDoubleClick(this));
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

	public void centerPanel() {
		Log.i("tag", "centric");
		// pos is the top that centres the panel. When the check below finds a difference, the
		// panel starts sliding there now and the same slide is posted again for a later pass.
		int pos = getMeasuredHeight() / 2 - panel.getMeasuredHeight() / 2;
		int center = panel.getTop() + panel.getHeight() / 2;

		if (center != pos) {
			int differ = center - pos;
			slideTo(pos);
			post(new DragLayoutSlideTask(this, pos));
		}
	}

	
	/**
	 * Posts DragLayoutFlashTask 200 ms later, but only after a touch has cleared firstLayout.
	 */
	public void flashPanel() {
		if (!firstLayout) {
			postDelayed(new DragLayoutFlashTask(this), 200);
		}
	}

	/**
	 * Starts a settle animation toward the given top and keeps the current left. If the helper
	 * says motion is needed, the invalidate leads to computeScroll, which moves the panel frame by
	 * frame. Returns whether an animation began.
	 */
	boolean slideTo(int top) {
		if (dragHelper.smoothSlideViewTo(panel, panel.getLeft(), top)) {
			ViewCompat.postInvalidateOnAnimation(this);
			return true;
		}
		return false;
	}

	@Override
	public void computeScroll() {
		// continueSettling moves the panel one step and returns true while motion remains, so the
		// invalidate repeats until the panel comes to rest.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(DragLayout.this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);

		// Any event other than a down cancels the helper's current gesture and defers to
		// FrameLayout, so this override decides interception on the down alone.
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
			// A down on the panel is intercepted even when the helper would not take it, so taps
			// reach onTouchEvent and the gesture detector.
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
		// Any touch ends the first-layout phase, so later layouts keep the panel at restingTop and
		// flashPanel is allowed to post.
		firstLayout = false;

		// The drag helper and the gesture detector both see every event, so drags, taps and double
		// taps are all recognised from the same stream.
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
			// A lift on the panel within the touch slop of the down point counts as a tap, so the
			// drag is cancelled and the event consumed. With a slop of 8, a move of 5 by 6 gives
			// 61 < 64.
			if (dx * dx + dy * dy < slop * slop && isUnder) {
				dragHelper.cancel();
				return true;
			}
		}
		}

		// Otherwise the event is consumed only when both the helper's test and the
		// screen-coordinate test place it on the panel.
		return isUnder
				&& isPointInView(panel, (int) ev.getX(), (int) ev.getY());
	}

	/**
	 * Converts x and y, which are local to this layout, to screen coordinates by adding this
	 * layout's screen origin. It then tests them against the view's screen rectangle, with the
	 * right and bottom edges excluded.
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

	/**
	 * Same test as isPointInView but against hintView, and also false while the hint is not
	 * VISIBLE.
	 */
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
		// Example: a height of 1000 and a panel of 200 give a slideRange of 1400 and a centred
		// panelTop of 400.
		slideRange = getMeasuredHeight() + 2 * panel.getMeasuredHeight();

		if (firstLayout) {
			panelTop = getMeasuredHeight() / 2 - panel.getMeasuredHeight() / 2;
			panel.layout(0, panelTop, r, panelTop + panel.getMeasuredHeight());

			// restingTop is seeded only while it is still 0, so a panel that really rests at top 0
			// looks unset and is seeded again.
			if (restingTop == 0) {
				restingTop = panelTop;
			}

		} else {
			panel.layout(0, restingTop, r, restingTop + panel.getMeasuredHeight());
		}

	}

	public void setPanelSlideListener(PanelSlideListener mPanelSlideListener) {
		this.panelSlideListener = mPanelSlideListener;
	}

	/**
	 * ViewDragHelper callback that lets only the panel be captured, turns its moves into
	 * slideOffset, alpha and listener calls, and chooses where a released panel settles.
	 */
	static class DragHelperCallback extends ViewDragHelper.Callback {
		
		final DragLayout layout;
		
		DragHelperCallback(DragLayout l){layout = l;}

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == layout.panel;
		}

		
		@Override
		public void onViewPositionChanged(View changedView, int left, int top,
				int dx, int dy) {
			// With panelTop 400 and slideRange 1400, a top of 680 gives slideOffset 0.2 and alpha
			// 0.8; a top of 120 gives -0.2 and the same alpha.
			layout.restingTop = top;
			layout.slideOffset = (float) (top - layout.panelTop)
					/ layout.slideRange;
			layout.panel.setAlpha(1.0f - Math.abs(layout.slideOffset));

			// onPanelSlide fires only while the helper is not dragging, that is while it is
			// settling, and only beyond 5 percent of the range.
			if (layout.dragHelper.getViewDragState() != ViewDragHelper.STATE_DRAGGING) {
				if (layout.panelSlideListener != null && Math.abs(layout.slideOffset) > 0.05) {
					layout.panelSlideListener.onPanelSlide(changedView, layout.slideOffset);
				}
			}

			layout.requestLayout();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			int top;

			final int topBound = layout.getPaddingTop();

			// A throw counts as fast above twice the platform's minimum fling velocity. The panel
			// goes down when it is fast with offset above 0.05, or when velocity is exactly 0 with
			// offset above 0.2; up mirrors this with negative values, and anything else returns to
			// panelTop. At zero velocity, an offset of 0.25 goes down and 0.15 goes back.
			final int threshold = ViewConfiguration.getMinimumFlingVelocity() * 2;
			if ((yvel > threshold && layout.slideOffset > 0.05f)
					|| (yvel == 0 && layout.slideOffset > 0.2f)) {

				// The top lands one panel height below the layout's bottom edge, plus the top
				// padding, so the panel ends fully out of view.
				top = topBound
						+ (layout.getHeight() + layout.panel.getMeasuredHeight());
				
				if (layout.panelSlideListener != null) {
					layout.panelSlideListener.onPanelDownSlide(releasedChild);
				}

			} else if ((yvel < -threshold && layout.slideOffset < -0.05f)
					|| (yvel == 0 && layout.slideOffset < -0.2f)) {
				// The panel's bottom edge lands at the top padding, so it sits just above the
				// visible area.
				top = topBound - layout.panel.getMeasuredHeight();
				
				if (layout.panelSlideListener != null) {
					layout.panelSlideListener.onPanelUpSlide(releasedChild);
				}

			} else {

				top = layout.panelTop;

			}
			
			Log.i("tag", threshold +"onViewReleased:mSlideOffset:" + layout.slideOffset + "Y:" + yvel);
			// onPanelRelease follows the direction callback on every release, before the settle
			// begins.
			if (layout.panelSlideListener != null) {
				layout.panelSlideListener.onPanelRelease(releasedChild);
			}
			layout.dragHelper
					.settleCapturedViewAt(releasedChild.getLeft(), top);
			layout.invalidate();
			// After an upward dismissal the panel is flashed, but only when a listener is set.
			if ((yvel < -threshold && layout.slideOffset < -0.05f)
					|| (yvel == 0 && layout.slideOffset < -0.2f)) {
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
		public int getViewVerticalDragRange(View child) {
			return layout.slideRange;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// Keeps the panel between the top padding and the point where its bottom, less its
			// bottom padding, meets the layout's bottom: height 1000, panel 200 and no padding
			// give 0 to 800. min is applied last, so if the bounds cross, the bottom one wins.
			final int topBound = layout.getPaddingTop();
			final int bottomBound = layout.getHeight()
					- ((View) layout.panel).getHeight()
					- ((View) layout.panel).getPaddingBottom();

			final int newTop = Math.min(
					Math.max(top, topBound), bottomBound);

			return newTop;
		}
	}

	/**
	 * Maps double taps and confirmed single taps to listener calls. A single tap on a visible hint
	 * image is reported as onPanelTap, and any other single tap as onPanelClick.
	 */
	public static class OnDoubleClick extends GestureDetector.SimpleOnGestureListener {
		
		final DragLayout layout;
		
		public OnDoubleClick(DragLayout l) {layout = l;}
		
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
					layout.panelSlideListener.onPanelTap();
				} else {
					layout.panelSlideListener.onPanelClick(layout.panel);
				}
			}
			return super.onSingleTapConfirmed(e);
		}
		
	}

	public interface PanelSlideListener {
		
	    public void onPanelSlide(View panel, float slideOffset);
	    
	    public void onPanelTap();
	    
	    public void onPanelDoubleTap();    
	    
	    public void onPanelClick(View panel);
	    
	    public void onPanelDownSlide(View panel);
	    
	    public void onPanelUpSlide(View panel);
	    
	    public void onPanelRelease(View panel);

	}

}
