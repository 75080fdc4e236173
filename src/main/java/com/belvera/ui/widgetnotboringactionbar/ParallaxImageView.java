/*
 * Image view that shifts its drawing up by half the value given to setCurrentTranslation, which
 * also redraws it.
 */
package com.belvera.ui.widgetnotboringactionbar;

import android.graphics.Canvas;
import android.widget.ImageView;

public class ParallaxImageView extends ImageView {
	private int currentTranslation;

	public void setCurrentTranslation(int currentTranslation){
		this.currentTranslation = currentTranslation;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// Integer division: a translation of 5 moves the image up 2 pixels, and save/restore keeps
		// the shift from reaching later drawing.
		canvas.translate(0, -currentTranslation / 2);
		super.draw(canvas);
		canvas.restore();
	}

	protected ParallaxImageView() {
		super(null);
	}
}
