/*
 * Drives the guide screen with vertical swipes on its pager, then checks that reaching the end
 * writes guide_flag into the "guide" preferences and finishes the activity.
 */
package com.belvera.ui.activity;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belvera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void swipingToTheLastPageStoresGuideFlagAndCloses() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
		View pager = guide.findViewById(R.id.vertyPager1);
		// Before each swipe the activity must still be open, so the screen may only close on the
		// third swipe.
		for (int page = 1; page <= 3; page++) {
			assertFalse(guide.isFinishing());
			long t = SystemClock.uptimeMillis();
			// Each swipe shares one down time and drags from y=400 to y=200 over 20 ms, an upward
			// move of 200 pixels.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 200, 0));
		}
		assertTrue(guide.getSharedPreferences("guide", Context.MODE_PRIVATE).getBoolean("guide_flag", false));
		assertTrue(guide.isFinishing());
	}
}
