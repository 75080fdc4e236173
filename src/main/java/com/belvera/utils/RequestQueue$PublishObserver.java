/*
 * Declares an empty interface; it adds no methods or constants.
 */
package com.belvera.utils;

public interface RequestQueue$PublishObserver {
	}
