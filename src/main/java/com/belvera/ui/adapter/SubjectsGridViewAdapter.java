/*
 * Fills a grid with ReviewCourse cells. Each cell shows the course number on a background taken
 * from the course's colour resource, plus the course title. The title colour follows the
 * application-wide night-mode flag, which is checked on every bind. Cells are recycled, with a
 * SubjectHolder kept in the view tag so the two text views are looked up only once per inflated
 * cell.
 */
package com.belvera.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.module.ReviewCourse;

import java.util.ArrayList;

public class SubjectsGridViewAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ReviewCourse> courses;
	
	public SubjectsGridViewAdapter(Activity activity, ArrayList<ReviewCourse> courses)
	{
		this.activity = activity;
		this.courses = courses;
	}
	
	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.subject_grid_item, null);
			// The holder stores the text views found in this freshly inflated cell; recycled cells
			// skip this branch and reuse them.
			convertView.setTag(new SubjectHolder(this, convertView,position));
		}

		ReviewCourse course = courses.get(position);
		SubjectHolder holder = (SubjectHolder) convertView.getTag();
		// A null course leaves the cell showing whatever a recycled view last held.
		if(course != null)
		{
			// Prefixing an empty string turns the number into text, because setText(int) would
			// treat the value as a string resource id.
			holder.numberView.setText(""+course.getNum());
			holder.numberView.setBackgroundResource(course.getCourse_color());
			holder.titleView.setText(course.getCourse_title());
			// Night mode is read on every bind, so a theme switch takes effect on the next redraw
			// without re-inflating cells.
			if(MyApplication.themeConfig.isNightMode())
				holder.titleView.setTextColor(activity.getResources().getColor(R.color.common_text_color_reverse));
			else
				holder.titleView.setTextColor(activity.getResources().getColor(R.color.common_text_color));
		}
		return convertView;
	}

	static class SubjectHolder {
		final SubjectsGridViewAdapter adapter;
		TextView numberView;
		TextView titleView;
		
		public SubjectHolder(SubjectsGridViewAdapter adapter, View convertView, int position)
		{
			this.adapter = adapter;
			
			numberView = (TextView) convertView.findViewById(R.id.subject_number);
			titleView = (TextView) convertView.findViewById(R.id.subject_title);
		}
	}
}
