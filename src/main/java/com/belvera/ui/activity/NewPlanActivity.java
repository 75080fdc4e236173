/*
 * Lists plans for one category across nine subject tabs, using a ViewPager driven by
 * MyPagerAdapter and a PagerSlidingTabStrip. The category id and name come from the launching
 * intent. A look extra instead forwards to SelectedPlanActivity, in onCreate and again in
 * onNewIntent. The adapter builds each subject's NewPlanFragment lazily and caches it in one field
 * per subject. On each resume a coupon request decides whether the coupon button is shown. In
 * category 1, an intro screen opens until a stored flag is true.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.PlanCouponDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.PlanCouponApis;
import com.belvera.module.Course;
import com.belvera.ui.activity.coupon.NewPlanCouponListActivity;
import com.belvera.ui.fragment.newplan.NewPlanFragment;
import com.belvera.ui.widget.PagerSlidingTabStrip;
import com.belvera.utils.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

public class NewPlanActivity extends BaseActivity {

	private TextView titleView;
	private String cateName;
	ImageView couponButton;
	int cateId;
	/**
	 * Cached pages filled by MyPagerAdapter.getItem. Each numeric suffix matches the subject id in
	 * its switch case, and fragmentAll holds id 0.
	 */
	NewPlanFragment fragmentAll, fragment16, fragment17, fragment18,
			fragment19, fragment20, fragment21, fragment22, fragment23;
	private ViewPager viewPager;
	private MyPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;
	private DisplayMetrics displayMetrics;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// A missing extra gives cateId 0 and a null cateName.
		cateId = getIntent().getIntExtra("cate_id", 0);
		cateName = getIntent().getStringExtra("cate_name");
		boolean look = getIntent().getBooleanExtra("look", false);
		// Forwards the paying coach id under coach_id, then calls finish. finish does not return,
		// so the layout and tabs below are still built.
		if (look) {
			String coachId = getIntent().getStringExtra("pay_coach_id");
			Intent intent = new Intent(NewPlanActivity.this,
					SelectedPlanActivity.class);
			intent.putExtra("look", true);
			intent.putExtra("coach_id", coachId);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.activity_new_plan);
		setupActionBar();
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		couponButton = (ImageView) findViewById(R.id.button_coupon);
		displayMetrics = getResources().getDisplayMetrics();
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// With nine tabs, a limit of 8 pages on each side of the current one keeps every page
		// attached once it has been created.
		viewPager.setOffscreenPageLimit(8);
		tabStrip.setViewPager(viewPager);
		styleTabStrip();
		if (cateId == 1) {
			Boolean showGuide = (Boolean) SharedPreferencesUtil.getPreference(this,
					"show_xueba_guide", false);
			// The intro opens on each creation while show_xueba_guide is false, which is also the
			// default when the key was never written.
			if (!showGuide) {
				showGuide();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hidden before every request so an earlier visit's coupons are not offered while the new
		// result is pending.
		couponButton.setVisibility(View.GONE);
		loadCoupons();
	}

	private void loadCoupons() {
		PlanCouponApis.fetchPlanCoupons(cateId, new ApiBaseCallback() {
			@Override
			public void onSuccess(final BaseDto dto) {
				super.onSuccess(dto);
				if (dto.isSucceeded()) {
					final PlanCouponDto dto2 = (PlanCouponDto) dto;
					// The button is shown only for a successful response with a non-null,
					// non-empty coupon list. Any other outcome keeps it hidden.
					if (dto2.coupons != null && dto2.coupons.size() != 0) {
						couponButton.setVisibility(View.VISIBLE);
						// This listener captures this response's coupons, and the next resume
						// replaces it with the newer list.
						couponButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								MobclickAgent.onEvent(NewPlanActivity.this, "receive_coupons");
								Intent intent = new Intent(
										NewPlanActivity.this,
										NewPlanCouponListActivity.class);
								intent.putExtra("coupons", dto2.coupons);
								startActivity(intent);
							}

						});
					} else {
						couponButton.setVisibility(View.GONE);
					}
				} else {
					couponButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				// A request error hides the button, the same as an empty or unsuccessful response.
				couponButton.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.select_plan, menu);
		MenuItem englishMenu = menu.findItem(R.id.menu_selected_plan);
		View v = englishMenu.getActionView();
		TextView menuText = (TextView) v.findViewById(R.id.actionbar_english);
		// Relabels the shared select_plan action view. Its tap opens SelectedPlanActivity without
		// the look or coach_id extras.
		menuText.setText("已选计划");
		menuText.setTextColor(Color.parseColor("#7D7D7D"));
		menuText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(NewPlanActivity.this,
						SelectedPlanActivity.class);
				startActivity(intent);
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		boolean look = intent.getBooleanExtra("look", false);
		String coachId = intent.getStringExtra("pay_coach_id");
		// Unlike onCreate, this starts SelectedPlanActivity without finishing, so this screen
		// stays open beneath it.
		if (look) {
			Intent intent1 = new Intent(NewPlanActivity.this,
					SelectedPlanActivity.class);
			intent1.putExtra("look", true);
			intent1.putExtra("coach_id", coachId);
			startActivity(intent1);
		}
	}

	public void setupActionBar() {
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		// A custom title view with the back drawable on its left makes the whole text act as the
		// back button. cateName is already read in onCreate before this runs. The right padding of
		// 32 is in raw pixels.
		titleView = new TextView(this, null);
		titleView.setId(R.id.actionbar_title);
		titleView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.actionbar_back_77, 0, 0, 0);
		titleView.setTextColor(getResources().getColor(
				R.color.actionbar_title_txt_white));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setClickable(true);
		titleView.setPadding(0, 0, 32, 0);
		titleView.setText(cateName);
		actionBar.setCustomView(titleView);
		titleView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				finish();
			}
		});
	}

	private void styleTabStrip() {
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(Color.TRANSPARENT);
		// Sizes are converted to pixels and truncated. At density 2.0 and font scale 1, the
		// underline is 2 px, the indicator is 4 px and the text is 32 px.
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
		private final String[] subjectNames = new String[] { "全部", "数学", "英语",
				"物理", "化学", "生物", "历史", "政治", "地理" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// The ViewPager treats every page as changed whenever notifyDataSetChanged is called.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The titles also act as lookup keys, because getItem passes them to
			// Course.getIdByName. Renaming a title can therefore change which fragment a tab gets.
			return subjectNames[position];
		}

		@Override
		public int getCount() {
			return subjectNames.length;
		}

		@Override
		public Fragment getItem(int position) {
			int subjectId = Course.getIdByName(subjectNames[position]);
			Fragment f = null;
			// Ids 0 and 16–23 each reuse one cached fragment. Any other id falls to default and
			// returns null.
			switch (subjectId) {
			case 0:
				if (fragmentAll == null) {
					// Only the id-0 fragment in category 1 gets true as its last constructor
					// argument.
					if (cateId == 1) {
						fragmentAll = new NewPlanFragment(NewPlanActivity.this,
								subjectId, cateId, true);
					} else {
						fragmentAll = new NewPlanFragment(NewPlanActivity.this,
								subjectId, cateId, false);
					}
				}
				f = fragmentAll;
				break;
			case 16:
				if (fragment16 == null) {
					fragment16 = new NewPlanFragment(NewPlanActivity.this,
							subjectId, cateId, false);
				}
				f = fragment16;
				break;
			case 17:
				if (fragment17 == null) {
					fragment17 = new NewPlanFragment(NewPlanActivity.this,
							subjectId, cateId, false);
				}
				f = fragment17;
				break;
			case 18:
				if (fragment18 == null) {
					fragment18 = new NewPlanFragment(NewPlanActivity.this,
							subjectId, cateId, false);
				}
				f = fragment18;
				break;
			case 19:
				if (fragment19 == null) {
					fragment19 = new NewPlanFragment(NewPlanActivity.this,
							subjectId, cateId, false);
				}
				f = fragment19;
				break;
			case 20:
				if (fragment20 == null) {
					fragment20 = new NewPlanFragment(NewPlanActivity.this,
							subjectId, cateId, false);
				}
				f = fragment20;
				break;
			case 21:
				if (fragment21 == null) {
					fragment21 = new NewPlanFragment(NewPlanActivity.this,
							subjectId, cateId, false);
				}
				f = fragment21;
				break;
			case 22:
				if (fragment22 == null) {
					fragment22 = new NewPlanFragment(NewPlanActivity.this,
							subjectId, cateId, false);
				}
				f = fragment22;
				break;
			case 23:
				if (fragment23 == null) {
					fragment23 = new NewPlanFragment(NewPlanActivity.this,
							subjectId, cateId, false);
				}
				f = fragment23;
				break;
			default:
			}
			return f;
		}

	}
	
    private void showGuide() { 
    	// Starts the intro on top of this screen. This method does not change show_xueba_guide.
    	Intent intent = new Intent(this, NewPlanIntroActivity.class);
        startActivity(intent);
    }

}
