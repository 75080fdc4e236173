/*
 * Lists the KnowledgeTag profiles of one course and opens KnowledgeCourseTreeActivity2 for the
 * tapped profile. Each row is bound by a KnowledgeCourseProfileHolder, which reads this adapter's
 * tags, activity and bookVersion directly. After that bind, the adapter applies night or day
 * colours chosen by MyApplication.themeConfig. The click passes on the profile's id and name, the
 * book version, and a course id taken from the hosting activity's own intent.
 */
package com.belvera.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.module.KnowledgeTag;
import com.belvera.ui.activity.KnowledgeCourseTreeActivity2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class KnowledgeCoursePorifleAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<KnowledgeTag> tags;
	/**
	 * Must be an integer in text form. The click parses it with Integer.valueOf, and the holder
	 * builds its history preference key from it.
	 */
	String bookVersion;

	public KnowledgeCoursePorifleAdapter(Activity activity, ArrayList<KnowledgeTag> tags, String book_version) {
		this.tags = tags;
		this.activity = activity;
		this.bookVersion = book_version;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return getKnowledgeTag(position);
	}

	public KnowledgeTag getKnowledgeTag(int position) {
		return (KnowledgeTag) tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_knowledge_course_profile, null);
			convertView.setTag(new KnowledgeCourseProfileHolder(this, convertView, position));
		}

		final KnowledgeCourseProfileHolder holder = (KnowledgeCourseProfileHolder) convertView.getTag();
		holder.bind(position);
		// Colours are set on every bind, not only on inflation, so recycled views follow the
		// current theme.
		if (MyApplication.themeConfig.isNightMode()) {
			holder.name.setTextColor(activity.getResources().getColor(R.color.text_color_january_night));
			holder.container.setBackgroundResource(R.drawable.ribbon_bg_night);
		} else {
			holder.name.setTextColor(activity.getResources().getColor(R.color.text_color_january));
			holder.container.setBackgroundResource(R.drawable.ribbon_bg);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, KnowledgeCourseTreeActivity2.class);
				String profile_name = tags.get(position).name;
				int profile_id = tags.get(position).id;
				// Reads the subject_id extra, the key that KnowledgeStoreAdapter.openCourseProfile
				// sets, and falls back to 0 when it is absent.
				int course_id = activity.getIntent().getIntExtra("subject_id", 0);
				intent.putExtra("course_id", course_id);
				intent.putExtra("profile_id", profile_id);
				intent.putExtra("book_version", Integer.valueOf(bookVersion));
				MobclickAgent.onEvent(activity, profile_id + "");
				intent.putExtra("profile_name", profile_name);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

}
