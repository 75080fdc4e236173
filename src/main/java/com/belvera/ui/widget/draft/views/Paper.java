/*
 * Freehand drawing view that turns touch callbacks into one smoothed Path and paints it as a
 * 3-pixel round-capped stroke. onDown starts a subpath at the touch point, each onMove appends a
 * curve and repaints, and onUp stores a copy of the whole path in the PathCache. undo and redo
 * swap the drawn path for one returned by the cache. The cache is seeded with an empty path at
 * setup and again after clearDrawing, so there is always a blank baseline to go back to.
 */
package com.belvera.ui.widget.draft.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.ui.widget.draft.controller.TouchableChild;
import com.belvera.ui.widget.draft.model.PathCache;
import com.belvera.ui.widget.draft.model.PathCache$StateChangeListener;

public class Paper extends View implements TouchableChild {
	private float lastX;
	private float lastY;

	Path path;
	Paint paint;
	PathCache cache;
	Context context;

	public Paper(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}

	public Paper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}

	private void initPaint() {
		path = new Path();
		paint = new Paint(Paint.DITHER_FLAG);
		paint.setDither(true);
		paint.setAntiAlias(true);
		if (MyApplication.themeConfig.isNightMode()) {
			// Night mode takes the stroke color from a resource; day mode uses plain black.
			paint.setColor(context.getResources().getColor(
					R.color.draft_text_color_light_dark));
		} else {
			paint.setColor(Color.BLACK);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3f);
		paint.setStrokeCap(Paint.Cap.ROUND);
		cache = new PathCache(6, 6);
		cache.addPath(new Path(path));
	}

	public void setCacheStateListener(PathCache$StateChangeListener listener) {
		cache.setStateChangeListener(listener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(path, paint);
	}

	private void redraw() {
		invalidate();
	}

	@Override
	public void onUp(float x, float y) {
		// A copy is stored because later moves keep appending to the live path.
		cache.addPath(new Path(path));
		lastX = 0;
		lastY = 0;
	}

	@Override
	public void onMove(float x, float y) {
		// The previous point is the control point and the midpoint to the new point is the end, so
		// the stroke runs through midpoints; e.g. last (10,10), new (20,30) ends the curve at
		// (15,20).
		path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
		lastX = x;
		lastY = y;
		redraw();
	}

	@Override
	public void onCancel(float x, float y) {
	}

	@Override
	public void onDown(float x, float y) {
		lastX = x;
		lastY = y;
		path.moveTo(lastX, lastY);
	}

	public void clearDrawing() {
		cache.clear();
		path.reset();
		invalidate();
		// Re-adds the empty baseline that clear removed, matching initPaint.
		cache.addPath(new Path(path));
	}

	public void undo() {
		cache.undo();
		Path lastPath = cache.peekUndo();
		// On null the current drawing is left as it is.
		if (lastPath != null) {
			path = lastPath;
			invalidate();
		}
	}

	public void redo() {
		Path nextPath = cache.redo();
		if (nextPath != null) {
			path = nextPath;
			invalidate();
		}
	}


}
