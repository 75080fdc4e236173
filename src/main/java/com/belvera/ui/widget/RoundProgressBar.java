/*
 * Draws a grey full ring and, over it, a coloured arc for the progress. Both setters store their
 * value and call invalidate so onDraw repaints.
 */
package com.belvera.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress, 0 to 100.
 */
public class RoundProgressBar extends View {
	/**
	 * One paint is reused for both arcs; only its colour changes between them.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progressColor = 0xFF1ABC87;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setCricleProgressColor(int color) {
		progressColor = color;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Clamped into 0..100, so 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the width: a 200-pixel view gets a 20-pixel stroke. The oval is
		// inset by that stroke to run from 20 to 180, keeping the ring inside the view.
		float stroke = getWidth() / 10f;
		paint.setStrokeWidth(stroke);
		RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(0xFFE0E0E0);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(progressColor);
		// Starts at -90 degrees, the top, and sweeps 360 * progress / 100; progress 25 sweeps 90
		// degrees.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
	}
}
