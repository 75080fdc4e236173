/*
 * Lays out the user's subjects as a grid: one cell per PhaseCourse, then a settings cell, then
 * blank cells to fill the last row. A subject cell opens KnowledgeCourseProfileActivity2 for that
 * subject and logs an analytics event for known ids. The settings cell opens a CourseSelectDialog
 * that receives the supplied dismiss listener. Cell views are held by a KnowledgeStoreHolder in
 * each view's tag and are restyled for night or day mode on every bind.
 */
package com.belvera.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.module.Course;
import com.belvera.module.PhaseCourse;
import com.belvera.ui.activity.KnowledgeCourseProfileActivity2;
import com.belvera.ui.widget.dialog.CourseSelectDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class KnowledgeStoreAdapter extends BaseAdapter {

	Activity activity;
	DialogInterface.OnDismissListener dismissListener;
	private ArrayList<PhaseCourse> phases = new ArrayList<PhaseCourse>();

	/**
	 * subjects replaces the empty list from the field initializer. It must not be null, because
	 * getCount reads its size.
	 */
	public KnowledgeStoreAdapter(Activity activity, ArrayList<PhaseCourse> subjects, DialogInterface.OnDismissListener dismissListener) {
		this.phases = subjects;
		this.activity = activity;
		this.dismissListener = dismissListener;
	}

	// pads the grid to full rows of three, leaving room for the settings cell
	@Override
	public int getCount() {
		// For example, 4 subjects give 6 cells: positions 0 to 3 are subjects, 4 is settings and 5
		// is blank. Up to 11 subjects leave room for the settings cell. From 12 on, all 12 cells
		// are subjects.
		if (phases.size() <= 2 && phases.size() >= 0) {
			return 3;
		} else if (phases.size() <= 5 && phases.size() > 2) {
			return 6;
		} else if (phases.size() > 5 && phases.size() <= 8) {
			return 9;
		} else
			return 12;
	}

	@Override
	public Object getItem(int position) {
		return (Object) getPhase(position);
	}

	/**
	 * Throws for the padded positions at or past phases.size(), so callers must stay below it.
	 */
	public PhaseCourse getPhase(int position) {
		return (PhaseCourse) phases.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_knowledge_course_store, null);
			convertView.setTag(new KnowledgeStoreHolder(this, convertView, position));
		}

		final KnowledgeStoreHolder holder = (KnowledgeStoreHolder) convertView.getTag();

		if (MyApplication.themeConfig.isNightMode()) {
			holder.leftLayout.setBackgroundResource(R.color.ribbon_knowledge_night);
			holder.rightLayout.setBackgroundResource(R.drawable.ribbon_bg_night);
			holder.name.setTextColor(activity.getResources().getColor(R.color.text_color_january_night));
		} else {
			holder.leftLayout.setBackgroundResource(R.color.ribbon_knowledge);
			holder.rightLayout.setBackgroundResource(R.drawable.ribbon_bg);
			holder.name.setTextColor(activity.getResources().getColor(R.color.text_color_january));
		}

		// Cells past the settings cell keep only the theme colours; their text, icon, badge and
		// click handler are cleared.
		if (position < phases.size()) {
			holder.name.setText(phases.get(position).name);
			holder.icon.setImageResource(new Course(phases.get(position).id).getCourse_icon_img(true));
			// The badge is hidden first and shown again only for a non-empty profile, so a
			// recycled cell never keeps another subject's badge.
			holder.badge.setVisibility(View.GONE);
			if(phases.get(position).profile != null && !phases.get(position).profile.equals("") ) {
				holder.badge.setVisibility(View.VISIBLE);
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openCourseProfile(position);
				}
			});

		} else if (position == phases.size()) {
			// The settings cell sits at index phases.size(), directly after the last subject.
			holder.name.setText("科目设置");
			holder.icon.setImageResource(R.drawable.ic_button_setting);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(activity, "course_setting");
					new CourseSelectDialog(activity, dismissListener).show();
				}
			});
		} else {
			holder.name.setText("");
			holder.icon.setImageDrawable(null);
			holder.badge.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
		}
		return convertView;
	}

	public void openCourseProfile(int position) {
		Intent intent = new Intent(activity, KnowledgeCourseProfileActivity2.class);
		int course_id = phases.get(position).id;
		String course_name = phases.get(position).name;
		intent.putExtra("subject_id", course_id);
		// Ids 15 to 24 map to event names 30 to 39, that is, the id plus 15. For example, id 18
		// logs "33". Any other id logs nothing.
		switch (course_id) {
		case 15:
			MobclickAgent.onEvent(activity, "30");
			break;
		case 16:
			MobclickAgent.onEvent(activity, "31");
			break;
		case 17:
			MobclickAgent.onEvent(activity, "32");
			break;
		case 18:
			MobclickAgent.onEvent(activity, "33");
			break;
		case 19:
			MobclickAgent.onEvent(activity, "34");
			break;
		case 20:
			MobclickAgent.onEvent(activity, "35");
			break;
		case 21:
			MobclickAgent.onEvent(activity, "36");
			break;
		case 22:
			MobclickAgent.onEvent(activity, "37");
			break;
		case 23:
			MobclickAgent.onEvent(activity, "38");
			break;
		case 24:
			MobclickAgent.onEvent(activity, "39");
			break;

		default:
			break;
		}
		intent.putExtra("course_name", course_name);
		activity.startActivity(intent);
	}

}
