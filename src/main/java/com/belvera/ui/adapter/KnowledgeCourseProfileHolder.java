/*
 * Binds one knowledge profile row by position from the adapter's tag list. It sets the name and
 * profile text, and a video badge when the profile text calls for it. It shows a history mark when
 * the tag's id heads the history stored in a shared preference keyed by the adapter's book
 * version.
 */
package com.belvera.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.KnowledgeTag;
import com.belvera.utils.SharedPreferencesUtil;

class KnowledgeCourseProfileHolder{
	final KnowledgeCoursePorifleAdapter adapter;

	TextView name;
	LinearLayout container;
	private TextView extraText;
	private TextView profile;
	private TextView videoBadge;
	private ImageView historyMark;
	
	public KnowledgeCourseProfileHolder(final KnowledgeCoursePorifleAdapter adapter, View view, int position ) {
		this.adapter = adapter;
		container = (LinearLayout) view.findViewById(R.id.container);
		name = (TextView) view.findViewById(R.id.name);
		extraText = (TextView) view.findViewById(R.id.extra_text);
		profile = (TextView) view.findViewById(R.id.profile);
		videoBadge = (TextView) view.findViewById(R.id.video_badge);
		historyMark = (ImageView) view.findViewById(R.id.history_mark);
	}
	
	public void bind(int position) {
		// A null list or tag returns before any view is touched, so the row keeps what it showed
		// before.
		if(adapter.tags == null || adapter.tags.get(position) == null) {
			return;
		}
		
		if(adapter.tags.get(position) != null && !adapter.tags.get(position).profile.isEmpty()) {
			// The badge appears only when the non-empty profile contains the literal checked here.
			// The profile itself must not be null.
			if(adapter.tags.get(position).profile.contains("视频")) {
				videoBadge.setVisibility(View.VISIBLE);
			} else {
				videoBadge.setVisibility(View.GONE);
			}
		} else {
			videoBadge.setVisibility(View.GONE);
		}

		// the first id in the stored history is the last opened profile
		String history = (String)SharedPreferencesUtil.getPreference(adapter.activity, "book_"+adapter.bookVersion+"_history", "");
		if(history != null && !history.isEmpty()  && !history.equals("")) {
			String[] historys = history.split(",");
			// With a stored value of "42,7,3", only the tag with id 42 gets the mark. The first
			// entry must parse as an integer.
			if(historys.length > 0 && Integer.valueOf(historys[0]) == adapter.tags.get(position).id) {
				historyMark.setVisibility(View.VISIBLE);
			} else {
				historyMark.setVisibility(View.GONE);
			}
		} else {
			historyMark.setVisibility(View.GONE);
		}
		
		name.setText(adapter.tags.get(position).name);
		profile.setText(adapter.tags.get(position).profile);
	}

}
