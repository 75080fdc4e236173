/*
 * Shows a guide screen for shared content; closing it with its button or the back key stores false
 * under "guide_share_content_key" in the private "guide" preferences.
 */
package com.belvera.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvera.R;

public class ShareContentGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_share_content);
		TextView tv = (TextView) findViewById(R.id.action_share_content_guide_close);  
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareContentGuideActivity.this.getSharedPreferences("guide", 0).edit().putBoolean(
						"guide_share_content_key",
						false).commit();
				// Guards against a second finish() when the close text is tapped again while
				// closing.
				if (!isFinishing()) {
					finish();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		ShareContentGuideActivity.this.getSharedPreferences("guide", 0).edit().putBoolean(
				"guide_share_content_key",
				false).commit();
		super.onBackPressed();
	}

}
