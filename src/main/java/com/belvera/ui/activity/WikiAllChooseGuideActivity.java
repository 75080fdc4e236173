/*
 * Shows a guide layout whose text view passes taps to WikiChooseClickListener, built with this
 * activity; pressing back stores false under the guide flag in the "guide" preferences before the
 * usual back handling.
 */
package com.belvera.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.belvera.R;

public class WikiAllChooseGuideActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagetips_wiki_all_choose_layout);
        TextView canKnow=(TextView) findViewById(R.id.can_know_tx);
        canKnow.setOnClickListener(new WikiChooseClickListener(WikiAllChooseGuideActivity.this));
    }

    @Override
    public void onBackPressed(){
        // Mode 0 is private, and commit() writes the flag synchronously, so it is saved before the
        // activity finishes.
        getSharedPreferences("guide",0).edit().putBoolean("guide_wiki_all_choose_key",false).commit();
        super.onBackPressed();
    }
}
