/*
 * Second step of the flash: reaches the layout through the DragLayoutFlashTask that posted it,
 * makes the panel visible again and redraws.
 */
package com.belvera.ui.widget;

import android.view.View;

class DragLayoutShowTask implements Runnable {
	final DragLayoutFlashTask parent;
	DragLayoutShowTask (DragLayoutFlashTask p) {parent = p;}
	@Override
	public void run() {
		parent.layout.panel.setVisibility(View.VISIBLE);
		parent.layout.invalidate();
		
	}
}
