/*
 * Base adapter for a custom pager. The ViewGroup-typed entry points cast the container and forward
 * to View-typed hooks that subclasses override. instantiateItem and destroyItem throw unless they
 * are overridden, while the update and primary-item hooks do nothing. Observers are kept in a
 * DataSetObservable.
 */
package com.belvera.ui.widget.verticalviewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
	private DataSetObservable mObservable = new DataSetObservable();

	public void startUpdate(ViewGroup container) {
		startViewUpdate((View) container);
	}
	  public Object instantiateItemAt(ViewGroup container, int position) {
	        return instantiateItem((View) container, position);
	    }

	    public void destroyItemAt(ViewGroup container, int position, Object object) {
	        // After the subclass hook runs, the page is also removed from the container here, so
	        // object must be a View.
	        destroyItem((View) container, position, object);
	    	container.removeView((View) object);
	    }

	    public void setPrimaryItemAt(ViewGroup container, int position, Object object) {
	        setPrimaryItem((View) container, position, object);
	    }
	
	public void finishUpdate(ViewGroup container) {
		finishViewUpdate((View) container);
	}

	public void startViewUpdate(View container) {
	}

	/**
	 * Subclasses must override this, because the base version always throws.
	 */
	public Object instantiateItem(View container, int position) {
		throw new UnsupportedOperationException(
				"Required method instantiateItem was not overridden");
	}

	public void destroyItem(View container, int position, Object object) {
		throw new UnsupportedOperationException(
				"Required method destroyItem was not overridden");
	}

	public void setPrimaryItem(View container, int position, Object object) {
	}

	public void finishViewUpdate(View container) {
	}	
	public abstract int getCount();
	public abstract boolean isViewFromObject(View view, Object object);
	    /**
	     * No state is saved by default, and restoreState ignores what it is given.
	     */
	    public Parcelable saveState() {
	        return null;
	    }

	    public void restoreState(Parcelable state, ClassLoader loader) {
	    }

	    /**
	     * Return the position of the item in the adapter.
	     * 
	     * @param object
	     *            Object representing an item, previously returned by a call
	     *            to {@link #instantiateItem(View, int)}.
	     * @return -1 by default
	     */
	    public int getItemPosition(Object object) {
	        // Returns -1 for every object unless a subclass overrides it.
	        return -1;
	    }

	    /**
	     * Package-private, so only classes in this package can register or unregister observers.
	     */
	    void registerDataSetObserver(DataSetObserver observer) {
	        mObservable.registerObserver(observer);
	    }

	    void unregisterDataSetObserver(DataSetObserver observer) {
	        mObservable.unregisterObserver(observer);
	    }
	    public float getPageWidth(int position) {
	        return 1.f;
	    }
	    /**
	     * Defaults to 1, the same as getPageWidth.
	     */
	    public float getPageOffset(int position) {
	        return 1.f;
	    }
}
