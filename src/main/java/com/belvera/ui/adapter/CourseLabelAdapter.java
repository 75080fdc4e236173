/*
 * Shows courses as selectable labels. Each row is bound by a NoteViewHolder, which highlights the
 * course whose id equals selectedCourseId. Tapping a row changes that id and refreshes the list.
 */
package com.belvera.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvera.R;
import com.belvera.module.Course;
import com.belvera.ui.activity.BaseActivity;

import java.util.ArrayList;

public class CourseLabelAdapter extends BaseAdapter {

	BaseActivity activity;
	private ArrayList<Course> courses;
	/**
	 * Starts at 10. NoteViewHolder writes it on click and compares each bound course's id against
	 * it.
	 */
	public int selectedCourseId = 10;

	public CourseLabelAdapter(BaseActivity activity, ArrayList<Course> courses) {
		this.courses = courses;
		// A null list becomes empty, so getCount returns 0.
		if(this.courses == null) {
			this.courses = new ArrayList<Course>();
		}
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return getCourse(position);
	}
	
	public Course getCourse(int position) {
		return (Course) courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_course_label_list, null);
			convertView.setTag(new NoteViewHolder(this, convertView));
		}
		
		final NoteViewHolder holder = (NoteViewHolder) convertView.getTag();
		holder.bind(getCourse(position));
		return convertView;
	}

}
