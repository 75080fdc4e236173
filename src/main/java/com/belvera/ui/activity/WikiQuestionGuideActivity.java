/*
 * One-time guide screen: tapping the confirm text or pressing back stores false under
 * "guide_wiki_question_key" in the "guide" preferences and closes the screen.
 */
package com.belvera.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvera.R;

public class WikiQuestionGuideActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wiki_question_guide_activity_layout);
		((TextView)findViewById(R.id.tv_guide_confirm)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the flag is saved before finish runs.
				getSharedPreferences("guide", Activity.MODE_PRIVATE).edit().putBoolean("guide_wiki_question_key", false).commit();
				if(!isFinishing()){
					finish();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// The same flag is written on back, so either way out marks the guide as seen.
		getSharedPreferences("guide", Activity.MODE_PRIVATE).edit().putBoolean("guide_wiki_question_key", false).commit();
		super.onBackPressed();
	}
}
