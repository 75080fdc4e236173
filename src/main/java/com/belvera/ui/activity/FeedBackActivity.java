/*
 * Collects a feedback title and body from two text fields and sends them to the server once both
 * are non-empty. A custom themed text view in the action bar acts as the back control and is
 * handled in onClick. The send menu item goes through onOptionsItemSelected to submitFeedBack. The
 * activity finishes before the request returns, so results are reported only as toasts.
 */
package com.belvera.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.FeedBackApis;
import com.belvera.utils.ToastUtils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
	private EditText titleInput;
	private EditText contentInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		titleInput = (EditText)findViewById(R.id.title_input);
		contentInput = (EditText)findViewById(R.id.content_input);
		setupActionBar();
	}
	/**
	 * Turns off the standard home/up button and puts a clickable TextView with the back drawable
	 * in the title area. Its id action_finish is what onClick matches to close the screen, and its
	 * text colour follows night mode from the shared theme config.
	 */
	public void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		TextView customView=new TextView(this, null);
		if(MyApplication.themeConfig.isNightMode()){
			customView.setTextColor(getResources().getColor(R.color.item_text_night));
		}else{
			customView.setTextColor(getResources().getColor(R.color.item_text_day));
		}
		customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		customView.setId(R.id.action_finish);
		customView.setText(R.string.feed_back);
		customView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_back_selector, 0, 0, 0);
		customView.setGravity(Gravity.CENTER_VERTICAL);
		customView.setPadding(5, 0, 32, 0);
		customView.setOnClickListener(this);
		customView.setClickable(true);
		actionBar.setCustomView(customView);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.feedback_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Checkable items are marked checked before dispatch, and every item, including unknown
		// ids, is reported as handled by returning true.
		if (item.isCheckable()) {
			item.setChecked(true);
		}
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_send:
			submitFeedBack();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The title is checked before the content, so with both empty only the title prompt shows and
	 * nothing is sent.
	 */
	private void submitFeedBack() {
		String title = titleInput.getText().toString();
		if(TextUtils.isEmpty(title)){
			ToastUtils.showToast(R.string.please_input_title);
			return;
		}
		String content = contentInput.getText().toString();
		if(TextUtils.isEmpty(content)){
			ToastUtils.showToast(R.string.please_input_content);
			return;
		}
		// The screen closes before the request is issued, so the callbacks below touch no views of
		// this activity and only show toasts.
		finish();
		FeedBackApis.submitUserFeedback(title, content, new ApiBaseCallback() {

			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				// A null error shows no toast at all.
				if(error!=null){
					ToastUtils.showToast(error.getMessage());
				}
			}

			@Override
			public void onSuccess(BaseDto dto) {
				super.onSuccess(dto);
				ToastUtils.showToast(R.string.submit_feedback_success);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_finish:
				finish();
			break;
		}
		
	}

}
