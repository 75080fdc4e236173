/*
 * Makes every scroll last 800 ms, whatever duration the caller passes, and can swap itself into a
 * ViewPager by reflection.
 */
package com.belvera.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {
	
	private int duration = 800;

	public ViewPagerScroller(Context context) {
		super(context);
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration); //这里将调用这个函数的参数改为了自己的duration
	}

	/**
	 * This form would otherwise use Scroller's default duration; it gets 800 ms here too.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// modify time here
		super.startScroll(startX, startY, dx, dy, duration);
	}
	
	public void replaceScroller(ViewPager v){
		try {
		    // Writes the pager's private mScroller field; if that fails the error is only printed
		    // and the pager keeps its own scroller.
		    Field mScroller = ViewPager.class.getDeclaredField("mScroller");  
		    mScroller.setAccessible(true);  
		    mScroller.set(v, this); 
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
}
