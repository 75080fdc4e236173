/*
 * Shows a tabbed pager of nine subject pages for one plan type, plus a coupon icon that appears
 * when the server reports coupons for that plan type. onCreateView wires a ViewPager to the tab
 * strip through MyPagerAdapter. The adapter turns each tab title into a course id via Course and
 * builds one NewPlanFragment per id, keeping it in a field. planType is read back from the
 * arguments and is shared by the coupon request and every page. Each onResume hides the icon and
 * fetches coupons again, so the icon reappears only after a successful response with at least one
 * coupon.
 */
package com.belvera.ui.fragment.newplan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.PlanCouponDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.PlanCouponApis;
import com.belvera.module.Course;
import com.belvera.ui.activity.coupon.NewPlanCouponListActivity;
import com.belvera.ui.widget.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

public class NewPlanCoachFragment extends Fragment {
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private MyPagerAdapter pagerAdapter;
	private DisplayMetrics displayMetrics;
	ImageView couponIcon;

	NewPlanFragment courseFragment16;
	NewPlanFragment courseFragment17;
	NewPlanFragment courseFragment18;
	NewPlanFragment courseFragment19;
	NewPlanFragment courseFragment20;
	NewPlanFragment courseFragment21;
	NewPlanFragment courseFragment22;
	NewPlanFragment courseFragment23;
	NewPlanFragment allCoursesFragment;
	/**
	 * Plan type passed to the coupon API and to each page; restored from the "planType" argument
	 * in onCreateView.
	 */
	int planType;

	public NewPlanCoachFragment() {

	}

	/**
	 * Stores planType in the argument bundle as well as the field, because a fragment the system
	 * re-creates goes through the no-argument constructor and only the arguments carry the value
	 * over.
	 */
	public NewPlanCoachFragment(int planType) {
		this.planType = planType;
		Bundle args = new Bundle();
		args.putInt("planType", planType);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments win over the field here, so a re-created instance gets back the planType
		// it was first built with.
		if (getArguments() != null) planType = getArguments().getInt("planType");
		View v = inflater.inflate(R.layout.fragment_new_plan_coach, container,
				false);
		viewPager = (ViewPager) v.findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
		couponIcon = (ImageView) v.findViewById(R.id.couponIcon);
		displayMetrics = getResources().getDisplayMetrics();
		pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// With nine tabs, a limit of 8 keeps every page alive on both sides of whichever tab is
		// selected, so switching subjects does not tear down a page's views or its loaded list.
		viewPager.setOffscreenPageLimit(8);
		tabStrip.setViewPager(viewPager);
		setupTabs();

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hidden before each fetch so an icon from an earlier response does not stay up while the
		// new request is pending, or after coupons run out.
		couponIcon.setVisibility(View.GONE);
		loadCoupons();
	}

	private void loadCoupons() {

		PlanCouponApis.fetchPlanCoupons(planType,
				new ApiBaseCallback() {
					@Override
					public void onSuccess(BaseDto dto) {
						super.onSuccess(dto);
						if (dto.isSucceeded()) {
							// Declared final so the click listener below can capture it; the
							// listener sends this response's coupon list to
							// NewPlanCouponListActivity under the "coupons" extra.
							final PlanCouponDto plandto = (PlanCouponDto) dto;
							if (plandto.coupons == null
									|| plandto.coupons.size() == 0) {
								couponIcon.setVisibility(View.GONE);
							} else {
								couponIcon.setVisibility(View.VISIBLE);
								couponIcon.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										MobclickAgent.onEvent(NewPlanCoachFragment.this.getActivity(), "receive_coupons");
										Intent intent = new Intent(NewPlanCoachFragment.this.getActivity(),
												NewPlanCouponListActivity.class);
										intent.putExtra("coupons",
												plandto.coupons);
										startActivity(intent);
									}
								});
							}
						} else {
							// Covers a response that arrived but reports failure; network errors
							// go to onError instead.
							couponIcon.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(VolleyError e) {
						super.onError(e);

						couponIcon.setVisibility(View.GONE);

					}
				});
	}

	/**
	 * Converts sizes from dp or sp to pixels with the device metrics and truncates them to int; at
	 * density 2.0 the underline is 2 px and the indicator 4 px, and 16 sp text at scaled density
	 * 2.0 becomes 32 px.
	 */
	private void setupTabs() {
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(Color.TRANSPARENT);
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
		tabStrip.setIndicatorColor(Color.parseColor("#1ABC87"));
		tabStrip.setSelectedTextColor(Color.parseColor("#1ABC87"));
		tabStrip.setTabBackground(0);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The order of this array fixes the page order: position 0 is "全部", and each title is
		 * looked up by name in getItem to get its course id.
		 */
		private final String[] titles = { "全部", "数学", "英语", "物理", "化学", "生物",
				"历史", "政治", "地理" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is cached in the field for its course id, so asking for the same position
			// again returns the existing fragment rather than a new one.
			int courseId = Course.getIdByName(titles[position]);
			Fragment result = null;
			switch (courseId) {
			case 0:
				if (allCoursesFragment == null) {
					// Only the id-0 page of plan type 1 is built with showHeader true; every other
					// page gets false.
					if (planType == 1) {
						allCoursesFragment = new NewPlanFragment(
								getActivity(), courseId, planType, true);
					} else {
						allCoursesFragment = new NewPlanFragment(
								getActivity(), courseId, planType, false);
					}
				}
				result = allCoursesFragment;
				break;
			case 16:
				if (courseFragment16 == null) {
					courseFragment16 = new NewPlanFragment(
							getActivity(), courseId, planType, false);
				}
				result = courseFragment16;
				break;
			case 17:
				if (courseFragment17 == null) {
					courseFragment17 = new NewPlanFragment(
							getActivity(), courseId, planType, false);
				}
				result = courseFragment17;
				break;
			case 18:
				if (courseFragment18 == null) {
					courseFragment18 = new NewPlanFragment(
							getActivity(), courseId, planType, false);
				}
				result = courseFragment18;
				break;
			case 19:
				if (courseFragment19 == null) {
					courseFragment19 = new NewPlanFragment(
							getActivity(), courseId, planType, false);
				}
				result = courseFragment19;
				break;
			case 20:
				if (courseFragment20 == null) {
					courseFragment20 = new NewPlanFragment(
							getActivity(), courseId, planType, false);
				}
				result = courseFragment20;
				break;
			case 21:
				if (courseFragment21 == null) {
					courseFragment21 = new NewPlanFragment(
							getActivity(), courseId, planType, false);
				}
				result = courseFragment21;
				break;
			case 22:
				if (courseFragment22 == null) {
					courseFragment22 = new NewPlanFragment(
							getActivity(), courseId, planType, false);
				}
				result = courseFragment22;
				break;
			case 23:
				if (courseFragment23 == null) {
					courseFragment23 = new NewPlanFragment(
							getActivity(), courseId, planType, false);
				}
				result = courseFragment23;
				break;
			}
			return result;
		}

		@Override
		public int getItemPosition(Object object) {
			// Makes the ViewPager treat every page as changed whenever notifyDataSetChanged is
			// called on this adapter.
			return POSITION_NONE;
		}
	}
}
