/*
 * Shows one selected coaching plan, read from the "plan" intent extra, with its date range, coach
 * contact details, avatar and a countdown of remaining days. onCreate sets the theme and layout,
 * then populateViews looks up the views, fills them and decides which action buttons appear.
 * onClick uses the same plan field to open the coach detail, comment or renewal screens. A
 * background task works out the countdown and writes it into the countdown view once done. When
 * the extra is missing, plan stays null and the views keep their layout defaults with no click
 * listeners attached.
 */
package com.belvera.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.squareup.picasso.Picasso;
import com.belvera.R;
import com.belvera.module.MySelectedPlan;
import com.belvera.module.ProductDetailInfo;
import com.belvera.ui.widget.RoundedImageView;
import com.belvera.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewPlanSelectedDetailActivity extends BaseActivity implements View.OnClickListener {

	private MySelectedPlan plan;
	private RoundedImageView coachAvatar;
	private TextView coachNameText;
	private TextView coachPhoneText;
	private TextView coachQqText;
	private TextView countdownText;
	private TextView dateRangeText;
	private Button renewButton;
	private Button commentButton;
	private RelativeLayout planLayout;
	private LinearLayout buttonsLayout;
	private SimpleDateFormat dateFormat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so that the inflated layout uses it.
		this.setTheme(R.style.AppTheme1);
		setContentView(R.layout.activity_new_selected_plan_detail);
		setupActionBar();
		Intent intent = getIntent();

		// Stays null if the intent carries no "plan" extra, and populateViews skips all filling in
		// that case.
		plan = (MySelectedPlan) intent.getSerializableExtra("plan");

		populateViews();
	}

	private void populateViews() {
		planLayout = (RelativeLayout) findViewById(R.id.coach_plan_layout);
		countdownText = (TextView) findViewById(R.id.plan_countdown_time);
		dateRangeText = (TextView) findViewById(R.id.plan_date_range);
		countdownText = (TextView) findViewById(R.id.plan_countdown_time);
		coachAvatar = (RoundedImageView) findViewById(R.id.coach_avatar);
		coachNameText = (TextView) findViewById(R.id.coach_name);
		coachPhoneText = (TextView) findViewById(R.id.coach_phone);
		coachQqText = (TextView) findViewById(R.id.coach_qq);
		buttonsLayout = (LinearLayout) findViewById(R.id.coach_plan_buttons);
		renewButton = (Button) findViewById(R.id.coach_plan_renewals);
		commentButton = (Button) findViewById(R.id.coach_plan_comment);

		if (plan != null) {

			// The end time is passed in seconds, and the task converts it to milliseconds itself.
			new GetDateAsyncTask(this, countdownText).execute(plan.plan_end_time);
			
			// Gives the month without padding and the day padded to two digits, formatted in the
			// device's default time zone.
			dateFormat = new SimpleDateFormat("M月dd");
			// Plan times are in seconds, and the L suffix keeps the multiplication in long
			// arithmetic.
			String startTime = dateFormat.format(new Date(plan.plan_start_time * 1000L));
			String endTime = dateFormat.format(new Date(plan.plan_end_time * 1000L));
			
			dateRangeText.setText(startTime + " - " + endTime);
			coachNameText.setText(plan.coach_name);
			Picasso.with(this).load(plan.coach_avatar).into(coachAvatar);
			coachPhoneText.setText("手机 :" + plan.coach_phone);
			coachQqText.setText("Q Q  :" + plan.coach_qq);

			planLayout.setOnClickListener(this);
			
			// Only a value of 1 shows the comment button; 2 and any other value hide it.
			if (plan.comment_writable == 1) {
				commentButton.setVisibility(View.VISIBLE);
			} else if (plan.comment_writable == 2) {
				commentButton.setVisibility(View.GONE);
			} else {
				commentButton.setVisibility(View.GONE);
			}
			commentButton.setOnClickListener(this);

			// Renewal is offered only for an unfinished plan whose renew_term allows the two months
			// a renewal takes at least. Otherwise the button is hidden and disabled.
			if (plan.finished != 1 && plan.renew_term > 1) {
				renewButton.setOnClickListener(this);
			} else {
				renewButton.setVisibility(View.GONE);
				renewButton.setEnabled(false);
			}
			
			// Hides the whole button row when both buttons are hidden, so no empty bar is left on
			// screen.
			if (commentButton.getVisibility() == View.GONE && renewButton.getVisibility() == View.GONE) {
				buttonsLayout.setVisibility(View.GONE);
			}
		}

	}

	private void setupActionBar() {
		com.actionbarsherlock.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		// The custom title view doubles as a back control: it carries a back drawable on its left
		// and finishes the activity when tapped.
		TextView customTitle = new TextView(this, null);
		customTitle.setMaxLines(2);
		customTitle.setEllipsize(TextUtils.TruncateAt.END);
		customTitle.setTextColor(getResources().getColor(
				R.color.actionbar_title_color));
		customTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		customTitle.setId(R.id.actionbar_title);
		customTitle.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.lesson_comment_back, 0, 0, 0);
		customTitle.setGravity(Gravity.CENTER_VERTICAL);
		customTitle.setPadding(5, 0, 32, 0);
		customTitle.setClickable(true);
		customTitle.setText(" 课程详情");
		customTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		actionBar.setCustomView(customTitle);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		switch (id) {
		// Tapping the coach area opens the coach page with the plan and coach ids.
		case R.id.coach_plan_layout:
			intent = new Intent(NewPlanSelectedDetailActivity.this,
					CoachDetailActivity.class);
			intent.putExtra("plan_id", plan.plan_id);
			intent.putExtra("coach_id", plan.coach_id);
			startActivity(intent);
			break;

		case R.id.coach_plan_comment:
			intent = new Intent(NewPlanSelectedDetailActivity.this,
					CoachCommentActivity.class);
			// The whole plan is passed on as the same serializable object this screen received.
			intent.putExtra("plan", plan);
			startActivity(intent);
			break;

		case R.id.coach_plan_renewals:
			// Copies the plan's fields into a ProductDetailInfo, the object the renewal screen
			// reads from its "product" extra.
			ProductDetailInfo detail = new ProductDetailInfo();
			detail.coach_name = plan.coach_name;
			detail.coach_avatar = plan.coach_avatar;
			detail.coach_id = plan.coach_id;
			detail.coach_phone = plan.coach_phone;

			// in_service is the inverse of finished: finished == 1 gives 0, and any other value
			// gives 1.
			if (plan.finished == 1) {
				detail.in_service = 0;
			} else {
				detail.in_service = 1;
			}

			detail.plan_id = plan.plan_id;
			detail.plan_name = plan.plan_name;
			detail.coach_brief = plan.coach_brief;
			detail.real_price = plan.real_price;
			// End time and renewal term are turned into strings by concatenating them with an
			// empty string.
			detail.plan_end_time = "" + plan.plan_end_time;
			detail.renew_term = "" + plan.renew_term;
			detail.subject_name = plan.subject_name;
			intent = new Intent(NewPlanSelectedDetailActivity.this,
					RenewalsCoachActivity.class);
			intent.putExtra("product", detail);
			startActivity(intent);
			break;
		}

	}

	/**
	 * Takes the plan end time in seconds and produces a label of whole days left followed by 天.
	 * The label is set on the given TextView after the background work finishes.
	 */
	class GetDateAsyncTask extends AsyncTask<Long, Void, String> {

		private TextView textView;
		final NewPlanSelectedDetailActivity activity;

		public GetDateAsyncTask(NewPlanSelectedDetailActivity activity, TextView textView) {
			this.activity = activity;
			this.textView = textView;
		}

		// Remaining whole days until the plan ends, rounded up
		protected String doInBackground(Long... params) {
			long now = TimeUtils.fetchServerTime();
			// Without the server's time (0 on failure) the device clock is used.
			if (now == 0) {
				now = System.currentTimeMillis();
			}
			// Example: with 36 hours left, the difference is 129,600,000 ms; divided by 86,400,000
			// that gives 1.5, which ceil turns into 2, so the label reads "2天".
			long dayNumber = (long) (params[0] * 1000 - now);
			double days = Math.ceil(dayNumber / (1000.0 * 60 * 60 * 24));
			// A plan that has already ended gives a negative difference, or -0.0 after ceil, and
			// both are clamped to 0.
			if (days <= 0) {
				days = 0;
			}
			return (int) days + "天";
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, which is why the view can be updated here.
			textView.setText(result);
		}
	}

}
