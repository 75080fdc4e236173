/*
 * Second step of the DragLayouts flash: through the task that posted it, makes the panel visible
 * again and redraws the layout.
 */
package com.belvera.ui.widget;

import android.view.View;

class DragLayoutsShowTask implements Runnable {
	final DragLayoutsFlashTask parent;
	DragLayoutsShowTask(DragLayoutsFlashTask p) {parent = p;}
	@Override
	public void run() {
		parent.layout.panel.setVisibility(View.VISIBLE);
		parent.layout.invalidate();
		
	}
}
