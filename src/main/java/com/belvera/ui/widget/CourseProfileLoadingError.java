/*
 * LinearLayout that inflates a fixed layout resource into itself when constructed, and shows or
 * hides itself through show and hide.
 */
package com.belvera.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class CourseProfileLoadingError extends LinearLayout {

	public CourseProfileLoadingError(Context context) {
		super(context);
		inflateLayout(context);
	}
	
	public CourseProfileLoadingError(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		inflateLayout(context);
	}
	
	private void inflateLayout(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this with attachToRoot true adds the inflated views as children of this layout.
		inflater.inflate(2130903164, this, true);
	}
	
	public void show() {
		setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		// GONE also frees the space the view took up in its parent's layout.
		setVisibility(View.GONE);
	}
	
}
