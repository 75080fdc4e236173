/*
 * Binds one course label and acts as its click listener. bind remembers the course and draws it as
 * selected or not against the adapter's selectedCourseId. A click makes that course the selected
 * one.
 */
package com.belvera.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.Course;

class NoteViewHolder implements View.OnClickListener {
	final CourseLabelAdapter adapter;
	private ImageView icon;
	private View background;
	private TextView title;
	private Course course;

	public NoteViewHolder(CourseLabelAdapter adapter, View view) {
		this.adapter = adapter;
		title = (TextView) view.findViewById(R.id.name);
		icon = (ImageView) view.findViewById(R.id.icon);
		background = view.findViewById(R.id.background);
		// Registered once per inflated view. Because course is reset on each bind, a click always
		// acts on the row's current course.
		view.setOnClickListener(this);
	}
	
	public void bind(Course course) {
		this.course = course;
		title.setText(course.getCourse_title());
		icon.setImageResource(course.getCourse_icon_img(false));
		if(course.getCourse_id() == adapter.selectedCourseId) {
			background.setBackgroundResource(R.drawable.border_border_selected);
			title.setTextColor(adapter.activity.getResources().getColor(course.getCourse_color()));
		} else {
			background.setBackgroundColor(10);
			title.setTextColor(adapter.activity.getResources().getColor(R.color.uncheck_label));
		}
	}

	@Override
	public void onClick(View v) {
		int tag = v.getId();
		switch (tag) {
		default:
			adapter.selectedCourseId = course.getCourse_id();
			// Rebinds every visible row, so the old highlight clears and the new one shows.
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
}
