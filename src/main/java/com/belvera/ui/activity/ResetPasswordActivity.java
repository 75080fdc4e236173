/*
 * Sends a password reset request for an email address. Once the server accepts it, the screen
 * shows a ResetPasswordDialog and then returns to EmailLoginActivity. The request starts from a
 * text button inside the options menu's action view, not from the layout. The resetDialog field
 * links the success callback with onDestroy, which detaches the dialog's dismiss listener so
 * closing the screen does not also run the delayed navigation.
 */
package com.belvera.ui.activity;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.EmailResetPassword;
import com.belvera.ui.widget.dialog.ResetPasswordDialog;
import com.belvera.utils.ToastUtils;

public class ResetPasswordActivity extends BaseActivity {

	private TextView actionBarTitle;
	private EditText emailInput;
	/**
	 * Set only after a successful reset response, so onDestroy must check it for null.
	 */
	protected ResetPasswordDialog resetDialog = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_reset);

        initActionBar();
        initViews();
  }
	
	private void initActionBar()
	{
		ActionBar actionBar = this.getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        actionBarTitle = new TextView(this, null);
        if(MyApplication.themeConfig.isNightMode()) {
        	actionBarTitle.setTextColor(this.getResources().getColor(
        			R.color.theme_light_action_bar_title_color));
        }
        else {
        	actionBarTitle.setTextColor(this.getResources().getColor(
        			R.color.theme_dark_action_bar_title_color));
        }
        actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        actionBarTitle.setId(R.id.action_bar_text);
        actionBarTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.novel_back_selector, 0, 0, 0);
        actionBarTitle.setGravity(Gravity.CENTER_VERTICAL);
        actionBarTitle.setPadding(5, 0, 32, 0);
        actionBarTitle.setClickable(true);
        actionBarTitle.setText("通过邮箱找回密码");
        actionBarTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
        actionBar.setCustomView(actionBarTitle);
	}
	
	public void initViews(){
		emailInput = (EditText)findViewById(R.id.reset_email);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action_add item supplies a custom action view; its finish button, not the menu item,
        // triggers submitResetEmail.
        getSupportMenuInflater().inflate(R.menu.menu_write_review, menu);
        View view = menu.findItem(R.id.action_add).getActionView();
        TextView finishButton = (TextView) view.findViewById(R.id.action_bar_finish_button);
        finishButton.setText("完成");
        finishButton.setTextColor(Color.parseColor("#a2a2a2"));
        finishButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
            	submitResetEmail();
            }

        });
        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Returns true for every item without calling super, so selections are consumed here and
		// do nothing else.
		return true;
	}
	
	final void submitResetEmail(){
		String email = emailInput.getText().toString();
		// Only emptiness is checked; any non-empty text is sent as typed.
		if(TextUtils.isEmpty(email)){
			ToastUtils.showToast(R.string.error_null_email);
		}else{
			showProgressDialog(null);
			EmailResetPassword.resetPassword(email, new ApiBaseCallback() {
				
				@Override
				public void onSuccess(BaseDto response) {
					super.onSuccess(response);
					// Dismissed before branching so the progress dialog closes whether or not the
					// server accepted the request.
					dismissProgressDialog();
					if(response.isSucceeded()){
						resetDialog = new ResetPasswordDialog(ResetPasswordActivity.this);
						resetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								// Waits 1000 ms after the dialog closes before leaving; the
								// Handler binds to the thread running the dismiss listener.
								new Handler().postDelayed(new Runnable(){

									@Override
									public void run() {
										Intent i = new Intent(ResetPasswordActivity.this,EmailLoginActivity.class);
										// FLAG_ACTIVITY_CLEAR_TOP clears activities above an
										// existing EmailLoginActivity in the task, and finish then
										// closes this screen too.
										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(i);
										finish();
									}
									
								}, 1000);
							}
						});
						resetDialog.show();
					}else{
						// A refused request shows the server's msg text instead of the dialog.
						ToastUtils.showToast(response.msg);
					}
					
				}
				
				@Override
				public void onError(VolleyError error) {
					super.onError(error);
					dismissProgressDialog();
					// error is checked for null before its message is read.
					if(error!=null){
						ToastUtils.showToast(error.getMessage());
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed before dismissing; otherwise this dismiss would post the delayed
		// navigation from an activity already being destroyed.
		if(resetDialog!=null&&resetDialog.isShowing()){
			resetDialog.setOnDismissListener(null);
			resetDialog.dismiss();
		}
	}
}
