package com.belvera.ui.adapter;

/**
 * This class provides icon resource id.
 *
 */
public interface IconPagerAdapter {
	
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);
}
