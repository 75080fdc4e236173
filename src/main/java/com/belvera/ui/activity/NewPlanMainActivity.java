/*
 * Hosts three tabs (coach, review and case) whose fragments share one container and are swapped by
 * hiding and showing rather than replacing. selectTab is the single path for switching: it resets
 * all tab styling, hides every created fragment, then styles and adds or shows the chosen one.
 * Fragments are added with the tags coach, review and case so onCreate can recover them after
 * recreation. The case fragment, once created, takes part in closing: it decides back-key
 * behaviour and gets beforeFinish on a title tap. Look redirects and the category-1 intro follow
 * the same rules as the subject-tab plan screen.
 */
package com.belvera.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.ui.fragment.newplan.NewPlanCaseFragment;
import com.belvera.ui.fragment.newplan.NewPlanCoachFragment;
import com.belvera.ui.fragment.newplan.NewPlanReviewFragment;
import com.belvera.utils.SharedPreferencesUtil;

public class NewPlanMainActivity extends FragmentActivity implements
		OnClickListener {
	private RelativeLayout coachTab, reviewTab, caseTab;
	private ImageView coachIcon, reviewIcon, caseIcon;
	private TextView coachLabel, reviewLabel, caseLabel;
	private FragmentManager fragmentManager;
	private NewPlanCoachFragment coachFragment;
	private NewPlanReviewFragment reviewFragment;
	NewPlanCaseFragment caseFragment;
	private int tabBackgroundColor = Color.WHITE;
	private int unselectedTextColor = 0xFF828282;
	private int selectedTextColor = 0xFF1ABC87;
	private int cateId;
	private String cateName;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		cateId = getIntent().getIntExtra("cate_id", 0);
		cateName = getIntent().getStringExtra("cate_name");
		boolean look = getIntent().getBooleanExtra("look", false);
		// Forwards to SelectedPlanActivity and calls finish, but the setup below still runs.
		if (look) {
			String coachId = getIntent().getStringExtra("pay_coach_id");
			Intent intent = new Intent(NewPlanMainActivity.this,
					SelectedPlanActivity.class);
			intent.putExtra("look", true);
			intent.putExtra("coach_id", coachId);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.activity_new_plan_main);
		setupActionBar();
		fragmentManager = getSupportFragmentManager();
		// After recreation the FragmentManager restores the fragments it already held. Reusing
		// them by tag stops selectTab from adding a second copy of each.
		if (arg0 != null) {
			coachFragment = (NewPlanCoachFragment) fragmentManager.findFragmentByTag("coach");
			reviewFragment = (NewPlanReviewFragment) fragmentManager.findFragmentByTag("review");
			caseFragment = (NewPlanCaseFragment) fragmentManager.findFragmentByTag("case");
		}
		bindViews();
		// Always starts on the coach tab, including after recreation.
		selectTab(0);
		if (cateId == 1) {
			Boolean showGuide = (Boolean) SharedPreferencesUtil.getPreference(this,
					"show_xueba_guide", false);
			if (!showGuide) {
				showGuide();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.select_plan, menu);
		MenuItem englishMenu = menu.findItem(R.id.menu_selected_plan);
		View v = englishMenu.getActionView();
		TextView menuText = (TextView) v.findViewById(R.id.actionbar_english);
		menuText.setText("已选课程");
		menuText.setTextColor(Color.parseColor("#7D7D7D"));
		menuText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(NewPlanMainActivity.this,
						SelectedPlanActivity.class);
				startActivity(intent);
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key consults the case fragment whenever it has been created, even if
			// another tab is showing. If it answers true, the activity finishes and the key is
			// consumed. Otherwise default handling runs.
			if (caseFragment != null) {
				if (caseFragment.shouldFinishOnBack()) {
					finish();
					return true;
				} else {
					return super.onKeyUp(keyCode, event);
				}
			} else {
				return super.onKeyUp(keyCode, event);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		boolean look = intent.getBooleanExtra("look", false);
		String coachId = intent.getStringExtra("pay_coach_id");
		if (look) {
			Intent intent1 = new Intent(NewPlanMainActivity.this,
					SelectedPlanActivity.class);
			intent1.putExtra("look", true);
			intent1.putExtra("coach_id", coachId);
			startActivity(intent1);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_coach:
			selectTab(0);
			break;
		case R.id.tab_review:
			selectTab(1);
			break;
		case R.id.tab_case:
			selectTab(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Each fragment is added once under its tag, then only hidden and shown, so it keeps its
	 * state. For example, a first tap on review hides coach and adds review. An index outside 0–2
	 * leaves every tab unselected and no fragment shown.
	 */
	public void selectTab(int tabIndex) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		resetTabs();
		hideFragments(ft);
		switch (tabIndex) {
		case 0:
			coachIcon.setImageResource(R.drawable.new_plan_2);
			coachLabel.setTextColor(selectedTextColor);
			if (coachFragment == null) {
				coachFragment = new NewPlanCoachFragment(cateId);
				ft.add(R.id.center_tab_content, coachFragment, "coach");
			} else {
				ft.show(coachFragment);
			}
			break;
		case 1:
			reviewIcon.setImageResource(R.drawable.new_plan_4);
			reviewLabel.setTextColor(selectedTextColor);
			if (reviewFragment == null) {
				reviewFragment = new NewPlanReviewFragment();
				ft.add(R.id.center_tab_content, reviewFragment, "review");
			} else {
				ft.show(reviewFragment);
			}
			break;
		case 2:
			caseIcon.setImageResource(R.drawable.new_plan_6);
			caseLabel.setTextColor(selectedTextColor);
			if (caseFragment == null) {
				caseFragment = new NewPlanCaseFragment();
				ft.add(R.id.center_tab_content, caseFragment, "case");
			} else {
				ft.show(caseFragment);
			}
			break;
		}
		// Hides, adds and shows are committed together, so the container never shows two fragments
		// at once.
		ft.commit();
	}

	private void hideFragments(FragmentTransaction ft) {
		if (coachFragment != null) {
			ft.hide(coachFragment);
		}
		if (reviewFragment != null) {
			ft.hide(reviewFragment);
		}
		if (caseFragment != null) {
			ft.hide(caseFragment);
		}

	}

	/**
	 * The background colour is reset here, but selectTab never changes it. Only the icon and text
	 * colour mark the selected tab.
	 */
	public void resetTabs() {
		coachIcon.setImageResource(R.drawable.new_plan_1);
		coachTab.setBackgroundColor(tabBackgroundColor);
		coachLabel.setTextColor(unselectedTextColor);

		reviewIcon.setImageResource(R.drawable.new_plan_3);
		reviewTab.setBackgroundColor(tabBackgroundColor);
		reviewLabel.setTextColor(unselectedTextColor);

		caseIcon.setImageResource(R.drawable.new_plan_5);
		caseTab.setBackgroundColor(tabBackgroundColor);
		caseLabel.setTextColor(unselectedTextColor);
	}
	
    private void showGuide() { 
    	Intent intent = new Intent(this, NewPlanIntroActivity.class);
        startActivity(intent);
    }

	public void bindViews() {
		coachIcon = (ImageView) findViewById(R.id.icon_coach);
		reviewIcon = (ImageView) findViewById(R.id.icon_review);
		caseIcon = (ImageView) findViewById(R.id.icon_case);
		coachLabel = (TextView) findViewById(R.id.label_coach);
		reviewLabel = (TextView) findViewById(R.id.label_review);
		caseLabel = (TextView) findViewById(R.id.label_case);
		coachTab = (RelativeLayout) findViewById(R.id.tab_coach);
		reviewTab = (RelativeLayout) findViewById(R.id.tab_review);
		caseTab = (RelativeLayout) findViewById(R.id.tab_case);
		coachTab.setOnClickListener(this);
		reviewTab.setOnClickListener(this);
		caseTab.setOnClickListener(this);
	}

	private void setupActionBar() {
		// Uses the platform ActionBar, unlike the ActionBarSherlock bar in the subject-tab plan
		// screen.
		final ActionBar actionBar = getActionBar();
		setBarBackground(actionBar, getResources().getColor(
				R.color.actionbar_bg_white));
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		TextView titleView = new TextView(this, null);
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
				// Only this title tap calls beforeFinish. The back-key path in onKeyUp checks
				// shouldFinishOnBack instead.
				if (caseFragment != null) {
					caseFragment.beforeFinish();
				}
				finish();
			}
		});
	}

	private void setBarBackground(ActionBar actionBar, int color) {
		ColorDrawable colorDrawable = new ColorDrawable(color);
		// getActionBar can return null, so the background is set only when a bar exists.
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(colorDrawable);
		}
	}
}
