/*
 * TextView that paints a filled circle in a settable colour behind its text. onDraw draws the
 * circle first and then lets TextView draw the text over it, and setBackground(int) stores the
 * colour and asks for a redraw.
 */
package com.belvera.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleBackgroundTextView extends TextView {
	
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int backgroundColor;
	
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(backgroundColor);
		// Centre and radius both come from the width, so the circle fits a square as wide as the
		// view and the height is ignored: width 40 gives centre (20, 20) and radius 20, while
		// width 41 gives centre (20.5, 20.5) and integer radius 20.
		canvas.drawCircle(getWidth()/2.0F, getWidth()/2.0F, getWidth()/2, paint);
		super.onDraw(canvas);
	}
	
	public void setBackground(int color) {
		backgroundColor = color;
		invalidate();
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
	}
	
	protected CircleBackgroundTextView() {
		super(null);
	}
	
	public CircleBackgroundTextView(Context context) {
		super(context);
	}
	
	public CircleBackgroundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CircleBackgroundTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
}
