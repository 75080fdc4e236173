/*
 * One-time guide screen: tapping the image or pressing back stores false under
 * "guide_wiki_content_key" in the "guide" preferences and closes the screen.
 */
package com.belvera.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belvera.R;

public class WikiContentGuideActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wiki_content_guide_activity_layout);
		
		((ImageView)findViewById(R.id.iv_wiki_question_guide)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the flag is saved before finish runs.
				getSharedPreferences("guide", Activity.MODE_PRIVATE).edit().putBoolean("guide_wiki_content_key", false).commit();
				if(!isFinishing()){
					finish();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// The same flag is written on back, so either way out marks the guide as seen.
		getSharedPreferences("guide", Activity.MODE_PRIVATE).edit().putBoolean("guide_wiki_content_key", false).commit();
		super.onBackPressed();
	}
}
