/*
 * Reads the default display's width and height in pixels from the activity once, at construction.
 * The getters return those stored values, which are not refreshed if the display later rotates or
 * resizes.
 */
package com.belvera.ui.widget.draft.model;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {

    private int width;

    private int height;

    public ScreenInfo(Activity activity) {
        loadMetrics(activity);
    }

    private void loadMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
