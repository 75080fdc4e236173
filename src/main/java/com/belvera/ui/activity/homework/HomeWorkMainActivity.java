/*
 * Shows the user's homework practices in a list and reloads them from the network each time the
 * screen resumes. onResume checks connectivity, shows a loading indicator and calls the practice
 * API. Both the success and error callbacks put a non-null list in homeworkPractices, set a fresh
 * HomeworkAdapter and hide the indicator. The adapter reads that shared field directly. Each row's
 * view holder draws a progress bar scaled to the finished fraction and opens
 * HomeWorkPracticeActivity for its practice when its button is tapped.
 */
package com.belvera.ui.activity.homework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.HomeWorkPracticeDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.HomeWorkPracticeApis;
import com.belvera.module.Course;
import com.belvera.module.HomeWorkPractice;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;

public class HomeWorkMainActivity extends BaseActivity {

	
	ListView listView;
	/**
	 * The adapter reads this list on every getCount and getView call, so it must be non-null
	 * before any adapter is set.
	 */
	ArrayList<HomeWorkPractice> homeworkPractices;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_work_main);
		setupActionBar();
		listView = (ListView) findViewById(R.id.listView);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// When offline, no request is made and the list keeps the adapter from an earlier resume,
		// or has no adapter on the first launch.
		if (!NetworkUtils.isNetworkAvailable()) {
		    ToastUtils.showToast("当前网络不通，获取作业数据失败");
		} else {
			showLoading(" ");
			HomeWorkPracticeApis.loadMyPractices (new ApiBaseCallback() {
				@Override
				public void onSuccess(BaseDto data) {
					super.onSuccess(data);
					HomeWorkPracticeDto dto = (HomeWorkPracticeDto)data;
					homeworkPractices = dto.practices;
					// A null list is replaced with an empty one so getCount never dereferences
					// null.
					if(homeworkPractices == null || homeworkPractices.size() == 0){
			    		ToastUtils.showToast("当前无作业");
						homeworkPractices = new ArrayList<HomeWorkPractice>();
					}
    				// A new adapter is set on every load instead of notifying an existing one, so
    				// the rows are rebuilt from the new list.
    				listView.setAdapter(new HomeworkAdapter(HomeWorkMainActivity.this));
					hideLoading();
				}
				@Override
				public void onError(VolleyError error) {
	    			super.onError(error);
		    		ToastUtils.showToast("当前无作业");
	    			// A failed request clears the list and shows it empty, with the same toast as
	    			// an empty result.
	    			homeworkPractices = new ArrayList<HomeWorkPractice>();
	    			listView.setAdapter(new HomeworkAdapter(HomeWorkMainActivity.this));
	    			hideLoading();
				}
			});
		}
	}
	
	
	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false); 
		// setDisplayOptions with only DISPLAY_SHOW_CUSTOM replaces every display flag, which turns
		// the title back off, so the visible label comes from the custom view built below.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
	
		// This custom view acts as the back control, with a left-arrow drawable and a text label,
		// and tapping it finishes the activity.
		TextView v = new TextView(this, null);
		v.setId(R.id.action_back_btn);
		v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left, 0, 0, 0);
		v.setTextColor(getResources().getColor(R.color.white));
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		v.setGravity(Gravity.CENTER_VERTICAL);
		v.setClickable(true);
		v.setPadding(0, 0, 32, 0);
		v.setText("作业");
		actionBar.setCustomView(v);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeWorkMainActivity.this.finish();
			}
		});
    }
	
	class HomeworkAdapter extends BaseAdapter{
		
		final HomeWorkMainActivity activity;
		HomeworkAdapter(HomeWorkMainActivity activity){
			this.activity = activity;
		}
		
		@Override
		public Object getItem(int position) {
			return getPractice(position);
		}

		@Override
		public int getCount() {
			return activity.homeworkPractices.size();
		}

		public HomeWorkPractice getPractice(int position){
			return activity.homeworkPractices.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
		    // Rows are recycled: only new views are inflated and given a holder in their tag, and
		    // recycled views reuse that holder and are rebound below.
		    if (null == convertView) {  
		    	convertView = activity.getLayoutInflater().inflate(R.layout.listview_item_home_work, null);  
		    	convertView.setTag(new HomeWorkViewHolder(activity,convertView));
		    }
		    
		    HomeWorkViewHolder holder = (HomeWorkViewHolder)convertView.getTag();
		    HomeWorkPractice practice = getPractice(position);
		    holder.bind(practice);
		    
		    return convertView;
		}
		
	}
	
	
	class HomeWorkViewHolder {
		
		final HomeWorkMainActivity activity;
		private ImageView icon;
		private TextView titleText;
		private TextView progressText;
		private View progressView;
		private Button actionButton;
		
		public HomeWorkViewHolder(HomeWorkMainActivity activity ,View view){
			this.activity = activity;
			icon = (ImageView)view.findViewById(R.id.icon_img);
			titleText = (TextView)view.findViewById(R.id.title_txt);
			progressText = (TextView)view.findViewById(R.id.progress_txt);
			progressView = (View)view.findViewById(R.id.progress_view);
			actionButton = (Button)view.findViewById(R.id.action_btn);
		}
		
		/**
		 * Every field, including the button listener, is overwritten here, so a recycled row keeps
		 * no data from its previous practice.
		 */
		public void bind(final HomeWorkPractice practice){
			Course course = new Course(practice.subject_id);
			icon.setImageResource(course.getCourse_icon_img(true));
			
			titleText.setText(practice.practice_name);
			progressText.setText("已完成" + practice.finished_num + "道，总计" + practice.question_num + "道");
			float pixels = 0.0f;
			// This guard prevents division by zero, and a practice with no questions gets a
			// zero-width bar.
			if(practice.question_num != 0){
				// For example, 3 finished out of 12 gives 0.25 × 242 = 60.5 dp, so 242 dp is the
				// width of a full bar.
				pixels = (float) practice.finished_num / practice.question_num * 242.0f;
			}
	        float dpValue = pixels; // progress bar width in dp
	        float density = activity.getResources().getDisplayMetrics().density;
	        // Converts dp to pixels with rounding: at density 2.0, 60.5 × 2 + 0.5 = 121.5, which
	        // truncates to 121 px.
	        int finalvalue = (int) (dpValue * density + 0.5f);
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(finalvalue,LinearLayout.LayoutParams.WRAP_CONTENT);
			progressView.setLayoutParams(params);
			
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,HomeWorkPracticeActivity.class);
					// The listener captures this row's practice, so the extras carry that
					// practice's id, name and subject to the next screen.
					intent.putExtra("practice_id", practice.practice_id);
					intent.putExtra("practice_name", practice.practice_name);
					intent.putExtra("subject_id", practice.subject_id);
					activity.startActivity(intent);
				}
			});
			
		}
		
	}

}
