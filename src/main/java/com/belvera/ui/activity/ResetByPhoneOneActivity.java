/*
 * Collects a phone number and a new password, asks the server for a reset captcha for that phone,
 * then passes both on to ResetByPhoneTwoActivity. The next button starts disabled, and
 * inputWatcher, attached to both fields, enables it only while the phone has 11 characters and the
 * password at least 6. submitResetRequest checks the inputs again and stores the SHA1Util hash in
 * hashedPassword. The captcha callback then reads that field to fill the next screen's extras.
 */
package com.belvera.ui.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.PhoneApis;
import com.belvera.utils.SHA1Util;
import com.belvera.utils.ToastUtils;

public class ResetByPhoneOneActivity extends BaseActivity 
{
	EditText phoneInput,passwordInput;
	Button nextButton;
	/**
	 * Written just before the captcha request and read inside its callback; it stays null until a
	 * submit passes validation.
	 */
	String hashedPassword = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);      	    	    
		setContentView(R.layout.activity_phone_reset_one);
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
      // Night mode takes the light title colour and day mode the dark one.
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
      titleText.setText("重置密码");
      // The title, drawn with the back-arrow drawable, acts as the back control and finishes this
      // screen.
      titleText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
      actionBar.setCustomView(titleText);
	}
	
	private void bindViews(){
		phoneInput = (EditText)findViewById(R.id.phone);
		passwordInput = (EditText)findViewById(R.id.password);
		nextButton = (Button)findViewById(R.id.next_step_button);
		// Starts disabled because both fields are empty; inputWatcher turns it on later.
		nextButton.setEnabled(false);
		nextButton.setBackgroundResource(R.drawable.entire_rect_disabled);
		
		phoneInput.addTextChangedListener(inputWatcher);
		passwordInput.addTextChangedListener(inputWatcher);
		
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitResetRequest();
			}
		});
	}
	
	final void submitResetRequest()
	{
		final String phone = phoneInput.getText().toString();
		final String password = passwordInput.getText().toString();
		// Checks run in order: phone empty, password empty, password length, and only the first
		// failing one shows a toast. Length must be 6 to 16, so a 17-character password enables
		// the button through inputWatcher yet is refused here.
		if(TextUtils.isEmpty(phone)){
			ToastUtils.showToast(R.string.error_null_phone);
		}else if(TextUtils.isEmpty(password)){
			ToastUtils.showToast(R.string.error_empty_password);
		}else if(password.length()<6||password.length()>16){
			ToastUtils.showToast(R.string.error_wrong_password_length);
		}else{
			hashedPassword = SHA1Util.encrypt(password);
			showProgressDialog(null);
			PhoneApis.sendCaptcha(phone, "reset_pwd", new ApiBaseCallback() {
				
				@Override
				public void onSuccess(BaseDto response) {
					// Only the phone and the hash go into the intent, never the plain password,
					// and this screen stays in the back stack. A refused response shows a fixed
					// toast, not a server message.
					if(response.isSucceeded()){
						Intent intent = new Intent(ResetByPhoneOneActivity.this, ResetByPhoneTwoActivity.class);
						intent.putExtra("phone",phone);
						intent.putExtra("password",hashedPassword);
						startActivity(intent);
						// Called right after startActivity so the slide animation applies to this
						// transition.
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}else{
						ToastUtils.showToast("手机号不正确");
					}
					// The progress dialog is dismissed on every path: success, refusal or network
					// error.
					dismissProgressDialog();
				}
				
				@Override
				public void onError(VolleyError error) {
					ToastUtils.showToast(error.getMessage());
					dismissProgressDialog();
				}
			});
		}
	}
	
	TextWatcher inputWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// emailLength holds the phone field's length; both lengths are reread on each change
			// because one watcher serves both fields.
			int emailLength = phoneInput.getText().length();
			int passwordLength = passwordInput.getText().length();
			// E.g. an 11-character phone with a 5-character password keeps the button disabled. A
			// sixth password character enables it, and deleting a phone digit disables it again.
			if(emailLength==11&&passwordLength>5){
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(R.drawable.entire_rect_selector);
			}else{
				nextButton.setEnabled(false);
				nextButton.setBackgroundResource(R.drawable.entire_rect_disabled);
			}
		}
	};

}
