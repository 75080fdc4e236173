/*
 * Clips the canvas to a rounded rectangle and then lets ImageView draw the image inside it.
 */
package com.belvera.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside rounded corners (an avatar).
 */
public class RoundedImageView extends ImageView {
	private final Path clip = new Path();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side, so a square view shows a circle. A 100x60 view gets
		// radius 30 and a pill shape.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// The path is rebuilt on each draw because the view's size may have changed.
		clip.reset();
		clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
