/*
 * Stores the night-mode flag in private "theme_config" preferences. Reads default to false, and
 * each write is committed synchronously.
 */
package com.belvera;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemeConfig {
	private SharedPreferences preferences;

	public ThemeConfig(Context context) {
		preferences = context.getSharedPreferences("theme_config", 0);
	}
	
	public boolean isNightMode() {
		return preferences.getBoolean("night_mode_switch", false);
	}
	
	public void setNightMode(boolean nightMode) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("night_mode_switch", nightMode);
		editor.commit();
	}
}
