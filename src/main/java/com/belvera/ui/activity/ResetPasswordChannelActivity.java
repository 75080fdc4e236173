/*
 * Lets the user choose between resetting a password by email or by phone. Each option row opens
 * its own screen, ResetPasswordActivity or ResetByPhoneOneActivity, without finishing this one, so
 * backing out of either flow returns here. The custom action bar title works as the back control.
 */
package com.belvera.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvera.MyApplication;
import com.belvera.R;

public class ResetPasswordChannelActivity extends BaseActivity {

	private RelativeLayout emailOption,phoneOption;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_channel);
		initActionBar();
		bindViews();
	}
	
	private void initActionBar()
	{
		ActionBar actionBar = this.getActionBar();
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setHomeButtonEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(false);
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      actionBar.setDisplayShowCustomEnabled(true);

      TextView titleText = new TextView(this, null);
      // Night mode uses the light title colour, day mode the dark one.
      if(MyApplication.themeConfig.isNightMode()) {
    	  titleText.setTextColor(this.getResources().getColor(
    			  R.color.theme_light_action_bar_title_color));
      }
      else {
    	  titleText.setTextColor(this.getResources().getColor(
    			  R.color.theme_dark_action_bar_title_color));
      }
      titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
      titleText.setId(R.id.action_bar_text);
      titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.novel_back_selector, 0, 0, 0);
      titleText.setGravity(Gravity.CENTER_VERTICAL);
      titleText.setPadding(5, 0, 32, 0);
      titleText.setClickable(true);
      titleText.setText("选择找回方式");
      // Tapping the title, drawn with the back-arrow drawable, finishes this chooser.
      titleText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
      
      actionBar.setCustomView(titleText);
	}
	
	private void bindViews(){
		emailOption = (RelativeLayout)findViewById(R.id.layout_find_by_email);
		// Opens the email flow while this screen stays in the back stack.
		emailOption.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResetPasswordChannelActivity.this,ResetPasswordActivity.class);
				startActivity(intent);
			}
			
		});
		phoneOption = (RelativeLayout)findViewById(R.id.layout_find_by_phone);
		// Opens the phone flow, which goes on to request a captcha before the second step.
		phoneOption.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResetPasswordChannelActivity.this,ResetByPhoneOneActivity.class);
				startActivity(intent);
			}
			
		});
	}

}
