/*
 * Pages a supplied list of fragments in a ViewPager with fixed titles. It shows three pages when
 * SwitchApis reports the plan switch as "on" and two otherwise.
 */
package com.belvera.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.belvera.http.api.SwitchApis;
import com.belvera.ui.fragment.main.NoteAssembleListFragment;

import java.util.ArrayList;

public class MainFragmentAdapter extends FragmentStatePagerAdapter {
	
	private ArrayList<Fragment> fragments;
	private String[] titles = {"高考妙记","我的知识","提分课程"};

	public MainFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, Context context) {
		super(fm);
		this.fragments = fragments;
	}

	

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Fragment getItem(int position) {
		return fragments != null ? (Fragment) fragments.get(position) : null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	/**
	 * POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so a change in
	 * getCount takes effect.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		if(SwitchApis.getPlanSwitch().equals("on")) {
			return 3;
		} else {
			return 2;
		}
	}

	public void refreshNoteFragment() {
		// Assumes the list has at least two entries and that the second is a
		// NoteAssembleListFragment. Otherwise get or the cast throws.
		if (fragments.get(1) != null) {
			NoteAssembleListFragment fragment = (NoteAssembleListFragment) fragments.get(1);
			fragment.refresh();
		}
	}
}
