/*
 * Shows a two-page swipeable introduction of full-width images, with one indicator dot per page.
 * onCreate builds every page view and dot up front through initPageViews, then hands the prebuilt
 * views to ViewPagerAdapter. A page-change listener keeps the selected dot in step with the
 * current page. Tapping the last page closes the screen, and finish records in preferences that
 * the guide has been seen.
 */
package com.belvera.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.belvera.R;
import com.belvera.utils.DebugTraceTool;

import java.util.ArrayList;
import java.util.List;

public class MainGuideActivity extends Activity {
	private ViewPager viewPager = null;
	List<View> pageViews;
	LinearLayout indicatorContainer;

	int[] guideImages = { 
			R.drawable.guide_plan, 
			R.drawable.guide_user_on };

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_guide);
		// The window fills the screen width but its height wraps the content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		viewPager = (ViewPager) findViewById(R.id.guide_fifturelist);
		indicatorContainer = (LinearLayout) findViewById(R.id.indicators_container);
		// Pages and dots must exist before the adapter is built, because the adapter keeps this
		// same list and getCount reads its size.
		initPageViews();
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(vpAdapter);

		// 绑定回调
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			// Only the dot whose index equals the new page is selected, so dots and pages must
			// share the same order and count.
			public void onPageSelected(int page) {
				for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
					if (i == page) {
						indicatorContainer.getChildAt(i).setSelected(true);
					} else {
						indicatorContainer.getChildAt(i).setSelected(false);
					}
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// arg0 is the index of the leftmost visible page, so it equals the last index (1
				// with two images) only while the last page is shown or dragged. The close
				// listener is attached only to that page, so earlier pages never close the screen.
				// Each scroll callback sets the listener again, replacing the old one.
				if (arg0 == guideImages.length - 1) {
					pageViews.get(arg0).setOnClickListener(
							new OnClickListener() {
								public void onClick(View v) {
									finish();
								}
							});
				}
			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * 初始化页面, 装载页面到view中,并设置好各个指示点。
	 */
	private void initPageViews() {
		pageViews = new ArrayList<View>();
		for (int i = 0; i < guideImages.length; i++) {
			View page = createPageView(guideImages[i]);
			pageViews.add(page);
		}
		// addIndicators selects dot 0, so guideImages must not be empty.
		addIndicators(guideImages.length);

	}

	/**
	 * 根据引导图像的个数,添加状态指示点
	 * 
	 * @param i
	 *            引导图像个数
	 */
	private void addIndicators(int i) {
		for (int index = 0; index < i; index++) {
			indicatorContainer.addView(createIndicatorView());
		}

		// Selects the first dot to match the pager's initial page 0.
		indicatorContainer.getChildAt(0).setSelected(true);
	}

	/**
	 * 生成状态指示点
	 */
	private View createIndicatorView() {
		return LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.indicator_dot_layout, null);

	}

	/**
	 * 生成页面内容
	 * 
	 * @param resId
	 *            引导图像在引用文件drawable中ID
	 */
	private View createPageView(int resId) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		DebugTraceTool.debug(
				"11",
				"h = " + dm.heightPixels + " , w = "
						+ dm.widthPixels);
		View pageView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.page_guide_layout, null);
		ImageView imageView = (ImageView) pageView
				.findViewById(R.id.guide_page_image);
		// A 1080×1920 display gives a 1080×1248 px box. CENTER_INSIDE shrinks larger images to fit
		// without cropping.
		imageView.getLayoutParams().height = (int) (dm.heightPixels * 0.65);
		imageView.getLayoutParams().width = dm.widthPixels;
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		imageView.setImageResource(resId);
		return pageView;

	}

	/**
	 * 自定义viewpager适配类
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private List<View> pageViews;

		public ViewPagerAdapter(List pageViews) {
			this.pageViews = pageViews;

		}

		public int getCount() {
			return pageViews.size();

		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

		public Object instantiateItem(ViewGroup container, int arg1) {
			// Adds the prebuilt view rather than inflating one. destroyItem only detaches it, so
			// the list still holds every page for later reuse.
			container.addView(pageViews.get(arg1));
			return pageViews.get(arg1); // 返回一个与View关联的对象

		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}
	}

	public void finish() {
		// Both the last-page tap and the default back handling reach this override, so each stores
		// false under guide_first_main_key. commit writes the value synchronously before the
		// activity closes.
		SharedPreferences spUtil = getSharedPreferences(
				"guide", MODE_PRIVATE);
		spUtil.edit()
				.putBoolean("guide_first_main_key", false).commit();
		super.finish();
	}

}
