/*
 * Slides a bar by changing its bottom margin, toggles its visibility and caches its height for the
 * animation listeners.
 */
package com.belvera.utils;

import android.view.View;
import android.view.ViewGroup;

public class TabBarUtils {

    /*
     * Sets the bottom margin on a view.
     */
    static void setBottomMargin(View view, int bottomMargin) {
        // Layout params must be margin params or the cast throws; requestLayout makes the new
        // margin take effect.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = bottomMargin;
        view.requestLayout();
    }

    public static void setViewVisible(View view, boolean visible) {
        if (visible)
            setBottomMargin(view, 0);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // 缓存高度值，首次取到后不再重新读取
    private static int instanceHeight = 0;

    static int getTabBarHeight(View mainView) {
        // A zero height, as before layout, is not cached and is read again next call; once cached,
        // the value is shared by every view passed in.
        if (instanceHeight == 0) {
            instanceHeight = mainView.getHeight();
        }
        return instanceHeight;
    }
}
