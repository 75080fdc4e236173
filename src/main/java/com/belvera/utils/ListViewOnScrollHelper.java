/*
 * Declares an empty listener interface nested in an otherwise empty class.
 */
package com.belvera.utils;

public class ListViewOnScrollHelper {

	public interface OnScrollUpDownListener {
	}
}
