/*
 * Extends WebView with a check of whether its content can still scroll in a given vertical
 * direction.
 */
package com.belvera.ui.widget.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView {

    protected ExtendedWebView() {
    	super(null);
    }

    public ExtendedWebView(Context context) {
    	super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
    
    /**
     * A negative direction asks about scrolling up, and any other value asks about scrolling down.
     * Example: a range of 3000 with an extent of 1000 gives 2000, so an offset of 1999 already
     * counts as the bottom.
     */
    public boolean canScrollInDirection(int direction) {
        int currentScroll = computeVerticalScrollOffset();
        int scrollRange = computeVerticalScrollRange() - computeVerticalScrollExtent();
        
        // If page is not long enough to scroll at all
        if (scrollRange == 0) {
            return false;
        } else if (direction < 0) {
            return currentScroll > 0;
        } else {
            return currentScroll < scrollRange - 1;
        }
    }

}
