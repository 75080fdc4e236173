/*
 * Runnable that slides the DragLayouts panel to targetLeft; both fields must be set before it
 * runs.
 */
package com.belvera.ui.widget;

import android.util.Log;

class DragLayoutsSlideTask implements Runnable {
	DragLayouts layout;
	int targetLeft;

	@Override
	public void run() {
		Log.i("tag", "posted:");
		layout.slideTo(targetLeft);
	}

}
