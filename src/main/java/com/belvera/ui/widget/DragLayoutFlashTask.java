/*
 * Runnable posted by DragLayout.flashPanel that hides the panel and slides it to a top equal to
 * the layout's measured height. 200 ms later it posts DragLayoutShowTask to show the panel again.
 */
package com.belvera.ui.widget;

import android.util.Log;
import android.view.View;

class DragLayoutFlashTask implements Runnable {
	final DragLayout layout;
	DragLayoutFlashTask(DragLayout mlayout) {layout = mlayout;}
	@Override
	public void run() {
		Log.i("tag", "downSlide");
		layout.panel.setVisibility(View.GONE);
		int tar = layout.getMeasuredHeight();
		layout.slideTo(tar);
		layout.postDelayed(new DragLayoutShowTask(this), 200);
		
	}
}
