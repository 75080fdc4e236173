/*
 * Fixes the JPEG format that MyApplication passes to the image cache.
 */
package com.belvera;

import android.graphics.Bitmap;

public class GlobalConfig {
	public static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
}
