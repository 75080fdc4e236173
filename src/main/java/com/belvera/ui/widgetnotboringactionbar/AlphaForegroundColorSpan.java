/*
 * Text color span that keeps its color's red, green and blue but takes alpha from a fraction set
 * by setAlpha, letting text fade.
 */
package com.belvera.ui.widgetnotboringactionbar;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class AlphaForegroundColorSpan extends ForegroundColorSpan {
	private float alpha;

	public AlphaForegroundColorSpan(int color) {
		super(color);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeFloat(alpha);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(getAlphaColor());
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	private int getAlphaColor() {
		int foregroundColor = getForegroundColor();
		// 0.5 becomes (int) 127.5 = 127; alpha starts at 0, so the text is invisible until
		// setAlpha is called.
		return Color.argb((int) (alpha * 255), Color.red(foregroundColor), Color.green(foregroundColor),
				Color.blue(foregroundColor));
	}
}
