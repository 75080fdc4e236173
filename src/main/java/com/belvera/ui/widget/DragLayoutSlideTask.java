/*
 * Runnable that slides the DragLayout panel to targetTop when run; centerPanel posts it to repeat
 * its slide.
 */
package com.belvera.ui.widget;

import android.util.Log;

class DragLayoutSlideTask implements Runnable {
	final DragLayout layout;
	final int targetTop;

	DragLayoutSlideTask(DragLayout mlayout, int mtargetTop) {
		layout = mlayout;
		targetTop = mtargetTop;
	}

	@Override
	public void run() {
		Log.i("tag", "posted:");
		layout.slideTo(targetTop);

	}
}
