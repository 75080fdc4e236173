/*
 * Lists locally stored note assemblies that can still be shared. onCreate binds an adapter to the
 * assembles list, then loadAssembles refills that same list from the database and notifies the
 * adapter; with no current user it calls HttpApiBase.logout(true) instead. An assembly is kept
 * when more of its notes have wikiID 0 than a nonzero wikiID, its open_set_id is null or empty,
 * and its id is not "1".
 */
package com.belvera.ui.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.ui.adapter.NoteAssembleAdapter;

import java.util.ArrayList;
import java.util.List;

/** 分享广场这条线上的笔记集列表 **/
public class ShareAssembleListActivity extends BaseActivity {
	
	private ListView listView;
	private TextView emptyView;
	private ArrayList<NoteAssemble> assembles;
	private NoteAssembleAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_assemble_list);
		this.setupActionBar();
		listView = (ListView) findViewById(R.id.lv_share_assemble_list);
		emptyView = (TextView) findViewById(R.id.view_notes_empty_view);
		// The adapter keeps this list instance, so loadAssembles must clear and refill it rather
		// than assign a new list.
		assembles = new ArrayList<NoteAssemble>();
		adapter = new NoteAssembleAdapter(this, assembles, "from_share");
		listView.setAdapter(adapter);
		loadAssembles();
	}
	
	private void setupActionBar() {
        ActionBar ab = getActionBar();
        ab.setDisplayShowTitleEnabled(true);
        ab.setHomeButtonEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
        // Only the custom-view flag stays set after this call; the TextView built below serves as
        // title and back button, finishing the activity when tapped.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setDisplayShowCustomEnabled(true);
        TextView t = new TextView(this, null);
        if (MyApplication.themeConfig.isNightMode()) {
        	t.setTextColor(getResources().getColor(R.color.primary_dark_theme_color));
        } else {
        	t.setTextColor(getResources().getColor(R.color.primary_white_theme_color));
        }
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        t.setId(R.id.action_bar_center_tv);
        t.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back, 0, 0, 0);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setPadding(5, 0, 32, 0);
        t.setClickable(true);
        t.setText("选择知识集");
        t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {finish();}
		});
        ab.setCustomView(t);
    }
	
	private void loadAssembles() {
		if (UserApis.getCurrentUser() == null) {
			HttpApiBase.logout(true);
		} else {
			assembles.clear();
			List<NoteAssemble> assems = DbUtils.getDbHelper().getAllAssembles();
			for (NoteAssemble assem : assems) {
				// Example: notes with wikiIDs 0, 0, 7, 0, 9 give validCount 3 and validSendCount 2
				// with no early break (2 * 2 < 5), so the assembly passes; with 9, 9, 0, 0 the
				// loop breaks after the second note (2 * 2 >= 4) and 0 > 2 fails.
				int validCount = 0;
				int validSendCount = 0;
				List<Note> notes = DbUtils.getDbHelper().getNotesByAssemble(assem.id);
				for (Note note : notes) {
					if (note.wikiID == 0) {
						validCount++;
					} else {
						// Counting stops once nonzero-wikiID notes make up at least half of all
						// notes, since the wikiID-0 notes can then no longer outnumber them.
						validSendCount++;
						if (validSendCount * 2 >= notes.size()) {
							break;
						}
					}
				}
				// An assembly with no notes fails here because 0 > 0 is false.
				if ((validCount > validSendCount)
						&& (assem.open_set_id == null || assem.open_set_id.equals(""))
						&& assem.id.equals("1") == false) {
					assembles.add(assem);
				}
			}
			// The empty view is only ever made visible here, never hidden again.
			if (assembles.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
			// Counts are fetched only for assemblies that passed the filter, and written onto the
			// same objects the adapter shows.
			for (int i = 0; i < assembles.size(); i++) {
				assembles.get(i).noteAmount = DbUtils.getDbHelper().countNotesInAssemble(assembles.get(i).id);
				assembles.get(i).reviewd_amount = DbUtils.getDbHelper().countSecondReviewInAssemble(assembles.get(i).id);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
}
