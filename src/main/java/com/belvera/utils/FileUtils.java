/*
 * deleteDirectory works depth-first, emptying each directory before deleting it, because
 * File.delete fails on a non-empty one. Failed deletes are ignored.
 */
package com.belvera.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void deleteDirectory(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null for a plain file or on an I/O error; then only dir itself is
		// deleted.
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteDirectory(f);
				} else {
					f.delete();
				}
			}
		}
		dir.delete();
	}
}
