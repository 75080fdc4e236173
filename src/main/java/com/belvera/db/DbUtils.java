/*
 * Lazily creates one shared DbHelper from the application context and calls open() when it reports
 * not open, then returns it.
 */
package com.belvera.db;

import com.belvera.MyApplication;

public class DbUtils {

	private static DbHelper dbHelper;

	public static DbHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new DbHelper(MyApplication.getAppContext());
		}
		if (dbHelper == null || !dbHelper.isOpen()) {
			dbHelper.open();
		}
		return dbHelper;
	}

}
