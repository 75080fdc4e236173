/*
 * Runnable posted by DragLayouts.flashPanel that hides the panel, then posts DragLayoutsShowTask
 * to show it again 200 ms later; it does no slide.
 */
package com.belvera.ui.widget;

import android.util.Log;
import android.view.View;

class DragLayoutsFlashTask implements Runnable {
	final DragLayouts layout;
	
	DragLayoutsFlashTask(DragLayouts l) { layout = l;}

	@Override
	public void run() {
		Log.i("tag", "downSlide");
		layout.panel.setVisibility(View.GONE);
		layout.postDelayed(new DragLayoutsShowTask(this), 200);
	}

}
